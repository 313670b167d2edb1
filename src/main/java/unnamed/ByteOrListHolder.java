/*
 * Pairs a name with either a byte array or a list; each constructor sets only one of the two and
 * leaves the other null.
 */
package unnamed;

import java.util.List;

public final class ByteOrListHolder {
    public final String name;
    public byte[] bytes;
    public List list;

    public ByteOrListHolder(String byteName, byte[] fileBytes) {
        bytes = fileBytes;
        name  = byteName;
    }

    public ByteOrListHolder(List listOfAdjustResults, String listName) {
        list = listOfAdjustResults;
        name = listName;
    }
}
