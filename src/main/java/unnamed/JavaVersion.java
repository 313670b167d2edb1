/*
 * Reads the java.version property once, when the class loads, and stores the major version for
 * other code, defaulting to 6 when no number can be parsed.
 */
package unnamed;

public abstract class JavaVersion {
    public static final int majorVersion;

    static {
        String property = System.getProperty("java.version");

        int majorInt = -1;

        try {
            String[] versions = property.split("[._]");
            majorInt = Integer.parseInt(versions[0]);
            // The old form "1.8.0_5" gives 8 from its second part, while "17.0.2" gives 17.
            if (majorInt == 1 && versions.length > 1) {
                majorInt = Integer.parseInt(versions[1]);
            }
        } catch (NumberFormatException e) {
            majorInt = -1;
        }

        if (majorInt == -1) {
            try {
                StringBuilder matchBuilder = new StringBuilder();
                // As a fallback, the leading digits are read, so "21-ea" gives 21; with no leading
                // digit, parsing fails and the default applies.
                for (int index = 0; index < property.length(); index++) {
                    char c = property.charAt(index);
                    if (Character.isDigit(c)) {
                        matchBuilder.append(c);
                    } else {
                        break;
                    }
                }

                majorInt = Integer.parseInt(matchBuilder.toString());
            } catch (NumberFormatException e) {
                // keep -1 so the default below applies
            }
        }
        majorVersion = majorInt == -1 ? 6 : majorInt;
    }
}
