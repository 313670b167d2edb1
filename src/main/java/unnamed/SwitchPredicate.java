/*
 * A Predicate whose kind selects the test: kinds 0 and 2 pass the string to two CardInfo checks,
 * kinds 1 and 3 accept any non-null JSONObject, and any other kind calls LinkDevice.a.
 */
package unnamed;

import com.hihonor.assistant.cardmgrsdk.model.CardInfo;
import com.hihonor.controlcenter_aar.bean.HnBusinessInfo;
import com.hihonor.controlcenter_aar.bean.LinkDevice;

import java.util.Objects;
import java.util.function.Predicate;

import org.json.JSONObject;

public final class SwitchPredicate implements Predicate {

    public final int kind;

    public SwitchPredicate(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean test(Object t) {
        // The argument is cast according to kind, so a value of the wrong type throws
        // ClassCastException.
        switch (kind) {
            case 0:
                return CardInfo.j((String) t);
            case 1:
                return Objects.nonNull((JSONObject) t);
            case 2:
                return CardInfo.f((String) t);
            case 3:
                return Objects.nonNull((JSONObject) t);
            default:
                return LinkDevice.a((HnBusinessInfo) t);
        }
    }
}
