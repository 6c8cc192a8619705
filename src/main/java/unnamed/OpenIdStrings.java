/*
 * Three interface constants, each computed by StringDecoder.decode when the interface is first
 * initialized.
 */
package unnamed;

public interface OpenIdStrings {
    String SERVICE_NAME = StringDecoder.decode(new byte[]{}, new byte[]{});
    String SERVICE_ACTION = StringDecoder.decode(new byte[]{}, new byte[]{});
    String SERVICE_PACKAGE = StringDecoder.decode(new byte[]{}, new byte[]{});
}
