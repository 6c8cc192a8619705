/*
 * Sends the user's compliance degree as a one-field profile JSON under a decoded key through
 * EventSender.sendProfile, and discards any exception.
 */
package unnamed;

import org.json.JSONObject;

public class ComplianceReporter {
    private static final String complianceKey = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static void reportComplianceDegree(String userComplianceDegree) {
        try {
            JSONObject json = new JSONObject();
            json.put(complianceKey, userComplianceDegree);
            EventSender.sendProfile(json, false);
        } catch (Exception e) {

        }
    }
}
