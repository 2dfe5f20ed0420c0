// Stand-in for a phone-number verification (sign-in) service, which is not rebuilt here: a 10-digit number is verified at once, as instant verification does; anything else is refused with a reason.
package phoneauth;

public class PhoneAuth {

    /** Returns null when the number is verified, else why it was refused. */
    public static String verify(String phoneNumber) {
        if (phoneNumber == null || phoneNumber.isEmpty()) {
            return "No mobile number to verify";
        }
        if (!phoneNumber.matches("[0-9]{10}")) {
            return "Invalid mobile number: it must have 10 digits";
        }
        return null;
    }
}
