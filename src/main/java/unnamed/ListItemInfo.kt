/*
 * Mutable holder for one list entry's link, icon, texts, order and visibility. Each setter only
 * stores the value. Defaults are empty strings, sortOrder 1 and visible true, and only title is
 * non-null.
 */
package unnamed

class ListItemInfo {
    var linkUrl: String? = ""
        set(value) {
            field = value
        }
    var iconUrl: String? = ""
        set(value) {
            field = value
        }
    var sortOrder: Int = 1
        set(value) {
            field = value
        }
    var visible: Boolean = true
        set(value) {
            field = value
        }

    var description: String? = ""
        set(value) {
            field = value
        }

    var subtitle: String? = ""
        set(value) {
            field = value
        }

    var title: String = ""
        set(value) {
            field = value
        }
    }
