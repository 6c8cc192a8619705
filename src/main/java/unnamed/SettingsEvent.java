/*
 * An empty class with no data, so only its type tells these events apart.
 */
package unnamed;

public class SettingsEvent {
}
