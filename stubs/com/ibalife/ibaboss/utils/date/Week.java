// Stand-in for the private com.ibalife date utilities (Week), not served here: only the members this app calls.
package com.ibalife.ibaboss.utils.date;

/** The days of the week. */
public enum Week {
    MONDAY,
    TUESDAY,
    WEDNESDAY,
    THURSDAY,
    FRIDAY,
    SATURDAY,
    SUNDAY
}
