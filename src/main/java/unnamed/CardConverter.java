/*
 * Wraps a set of static conversions as a java.util.Function, so one class can serve as many
 * separate mapping steps. The int given at construction picks the conversion for the object's
 * whole life. Branches cast the input to different types, HashMap, String or JSONObject, so a
 * caller must pass the type its branch expects or apply throws ClassCastException.
 */
package unnamed;

import com.hihonor.assistant.cardmgrsdk.model.CardDisplayRequestArg;
import com.hihonor.assistant.cardmgrsdk.model.CardInfo;

import java.util.HashMap;
import java.util.function.Function;

import org.json.JSONObject;

public final class CardConverter implements Function {
    public final int type;

    public CardConverter(int n) {
        super();
        type = n;
    }

    @Override
    public final Object apply(Object obj) {
        // Any type outside 0 to 11 falls to the default branch instead of failing. Branches 7 and
        // 11 both just return the JSONObject's toString.
        switch (type) {
            case 0:
                return CardDisplayRequestArg.a((HashMap) obj);
            case 1:
                return CardInfo.a((HashMap) obj);
            case 2:
                return CardInfo.l((HashMap) obj);
            case 3:
                return CardInfo.i((HashMap) obj);
            case 4:
                return CardInfo.c((HashMap) obj);
            case 5:
                return CardInfo.e((String) obj);
            case 6:
                return CardInfo.d((JSONObject) obj);
            case 7:
                obj = ((JSONObject) obj).toString();
                return obj;
            case 8:
                return CardInfo.g((HashMap) obj);
            case 9:
                return CardInfo.h((String) obj);
            case 10:
                return CardInfo.b((JSONObject) obj);
            case 11:
                obj = ((JSONObject) obj).toString();
                return obj;
            default:
                return CardInfo.k((HashMap) obj);
        }

    }
}
