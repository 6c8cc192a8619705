/*
 * A marker class with no fields; its instances carry no data.
 */
package unnamed;

public class HomeEvent {
}
