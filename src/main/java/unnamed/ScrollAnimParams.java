/*
 * Reads parameters of the scroll-to-top list animation scene from one of two sources, chosen once
 * at construction. checkXmlResource looks for a matching xml resource in a fixed package. When
 * that resource exists, each lookup goes to the platform scene API. Otherwise the scene is parsed
 * up front into cachedParams, and lookups read that map through the shared key, whose parameter
 * name is rewritten on every call. Lookup failures reach callers as AnimParseException.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.animation.AnimationUtils;

import com.hihonor.android.content.res.AnimSceneEx;

import java.security.InvalidParameterException;
import java.util.HashMap;

public final class ScrollAnimParams {
    public final Context context;
    public boolean hasXmlResource;
    public AnimParameterKey key;
    public HashMap cachedParams;

    /**
     * Without the xml resource, an empty parse result aborts construction, so an instance built in
     * that mode always has a non-null cachedParams. A missing resource becomes an
     * AnimParseException, and an AnimParseException thrown inside is rebuilt with only its
     * message.
     */
    public ScrollAnimParams(Context ctx) throws AnimParseException {
        this.context = ctx;
        AnimParameterKey k = new AnimParameterKey();
        this.key = k;

        // 设置类型名称和场景名称
        k.typeName = "0";
        k.sceneName = "anim_scroll_list_to_top";

        try {
            checkXmlResource();
            // 如果没有XML资源，解析配置文件
            if (!hasXmlResource) {
                this.cachedParams = HandoffUtils.parseAnimScene(ctx, "anim_scroll_list_to_top");
                // 如果解析完XML后缓存仍然是null则说明配置文件中没有内容
                if (this.cachedParams == null) {
                    throw new AnimParseException("The parsed xml content is empty!");
                }
            }
        } catch (AnimParseException e) {
            String errorMsg = e.getMessage();
            throw new AnimParseException(errorMsg);
        } catch (Resources.NotFoundException e) {
            String errorMsg = e.getMessage();
            throw new AnimParseException(errorMsg);
        }
    }

    /**
     * typeIndex picks the result type: 1 String, 2 Integer, 3 Float, 4 Boolean and 5 an
     * interpolator. In the xml path, the index is passed on reduced by one. Anything caught,
     * checked or not, is rethrown unchanged through sneakyThrow, so AnimParseException reaches
     * callers even though no throws clause is declared.
     */
    public final Object getParameter(String name, int typeIndex) {
        try {
            Object result;
            if (this.hasXmlResource) {
                String component = "hwrecycleview", type = "scroll";
                switch (typeIndex) {
                    case 1:
                        result = AnimSceneEx.getParameter(context, "anim_scroll_list_to_top",
                            component, type, name, 0);
                        break;
                    case 2:
                        result = AnimSceneEx.getParameter(context, "anim_scroll_list_to_top",
                            component, type, name, 1);
                        break;
                    case 3:
                        result = AnimSceneEx.getParameter(context, "anim_scroll_list_to_top",
                            component, type, name, 2);
                        break;
                    case 4:
                        result = AnimSceneEx.getParameter(context, "anim_scroll_list_to_top",
                            component, type, name, 3);
                        break;
                    case 5:
                        result = AnimSceneEx.getParameter(context, "anim_scroll_list_to_top",
                            component, type, name, 4);
                        break;
                    default:
                        throw new AnimParseException("Invalid type value");
                }
            } else {
                // Component and category are fixed; only the parameter name changes, and it must
                // be set before containsKey compares the key with the parsed entries.
                key.componentName = "hwrecycleview";
                key.categoryName = "scroll";
                key.parameterName = name;

                // 资源中没有该参数，抛出异常
                if (!this.cachedParams.containsKey(this.key)) {
                    throw new AnimParseException("No such parameters.");
                }
                // A value with no colon is a literal parsed directly. A value with a colon, or any
                // request for type 5, is treated as a resource reference.
                if (!((String) this.cachedParams.get(this.key)).contains(":") && typeIndex != 5) {
                    String value = (String) this.cachedParams.get(this.key);
                    switch (typeIndex) {
                        case 1:
                            result = value;
                            break;
                        case 2:
                            try {
                                // Only a lowercase 0x prefix selects hex, so "0x1F" gives 31;
                                // anything else is parsed as decimal, and bad digits become
                                // AnimParseException.
                                if (value.startsWith("0x")) {
                                    int parsed = Integer.parseInt(((String) this.cachedParams.get(this.key)).substring(2), 16);
                                    result = new Integer(parsed);
                                } else {
                                    result = new Integer((String) this.cachedParams.get(this.key));
                                }
                            } catch (Resources.NotFoundException exception) {
                                String errorMsg = exception.getMessage();
                                throw new AnimParseException(errorMsg);
                            } catch (NumberFormatException exception) {
                                throw new AnimParseException("NumberFormatException: " + exception.getMessage());
                            } catch (ClassCastException exception) {
                                throw new AnimParseException("ClassCastException: " + exception.getMessage());
                            }
                            break;
                        case 3:
                            try {
                                float floatVal = Float.parseFloat((String) this.cachedParams.get(this.key));
                                result = new Float(floatVal);
                            } catch (NumberFormatException exception) {
                                throw new AnimParseException("NumberFormatException: " + exception.getMessage());
                            } catch (ClassCastException exception) {
                                throw new AnimParseException("ClassCastException: " + exception.getMessage());
                            } catch (Resources.NotFoundException exception) {
                                String errorMsg = exception.getMessage();
                                throw new AnimParseException(errorMsg);
                            }
                            break;
                        case 4:
                            try {
                                // Only the exact strings true and false pass, since
                                // Boolean.parseBoolean would turn any other text into false
                                // without complaint.
                                if (!((String) this.cachedParams.get(this.key)).equals("true") && !((String) this.cachedParams.get(this.key)).equals("false")) {
                                    throw new AnimParseException("parameter is not a boolean value, please check.");
                                }

                                result = new Boolean(Boolean.parseBoolean((String) this.cachedParams.get(this.key)));
                            } catch (Resources.NotFoundException exception) {
                                String errorMsg = exception.getMessage();
                                throw new AnimParseException(errorMsg);
                            }
                            break;
                        default:
                            throw new AnimParseException("Invalid type value");
                    }
                } else {
                    // Splits a reference of the form package:type/name on both separators, so
                    // "pkg:integer/duration" yields package pkg, type integer and name duration.
                    // Any other element count is rejected.
                    String[] elements = ((String) this.cachedParams.get(this.key)).split("[:/]");
                    if (elements == null || elements.length != 3) {
                        throw new AnimParseException("Incorrect parameter name.");
                    }

                    // getIdentifier takes name, type and package, hence the reversed indexes. If
                    // the named package has no match, the lookup is retried in the app's own
                    // package before id 0 is treated as failure.
                    int resId = this.context.getResources().getIdentifier(elements[2], elements[1], elements[0]);
                    if (resId == 0) {
                        String packageName = this.context.getPackageName();
                        resId = this.context.getResources().getIdentifier(elements[2], elements[1], packageName);
                    }

                    if (resId == 0) {
                        throw new AnimParseException("get error resId = 0, please check parameter format");
                    }

                    // Each branch turns a missing or mistyped resource into an AnimParseException
                    // carrying the platform's message.
                    switch (typeIndex) {
                        case 1:
                            try {
                                result = this.context.getResources().getString(resId);
                            } catch (Resources.NotFoundException exception) {
                                String errorMsg = exception.getMessage();
                                throw new AnimParseException(errorMsg);
                            }
                            break;
                        case 2:
                            try {
                                int intRes = this.context.getResources().getInteger(resId);
                                result = new Integer(intRes);
                            } catch (Resources.NotFoundException exception) {
                                String errorMsg = exception.getMessage();
                                throw new AnimParseException(errorMsg);
                            }
                            break;
                        case 3:
                            try {
                                float floatRes = this.context.getResources().getFloat(resId);
                                result = new Float(floatRes);
                            } catch (Resources.NotFoundException | NumberFormatException exception) {
                                String errorMsg = exception.getMessage();
                                throw new AnimParseException(errorMsg);
                            }
                            break;
                        case 4:
                            try {
                                boolean boolRes = this.context.getResources().getBoolean(resId);
                                result = new Boolean(boolRes);
                            } catch (Resources.NotFoundException exception) {
                                String errorMsg = exception.getMessage();
                                throw new AnimParseException(errorMsg);
                            }
                            break;
                        case 5:
                            try {
                                result = AnimationUtils.loadInterpolator(this.context, resId);
                            } catch (Resources.NotFoundException exception) {
                                String errorMsg = exception.getMessage();
                                throw new AnimParseException(errorMsg);
                            }
                            break;
                        default:
                            throw new AnimParseException("Invalid type value");
                    }
                }
            }

            return result;
        } catch (Throwable thrown) {
            // sneakyThrow itself throws; the outer throw only makes the method's exit explicit to
            // Java's return checks.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Sets hasXmlResource from whether the named xml resource exists in a fixed package.
     * getIdentifier returns 0 when it is absent, and an InvalidParameterException is also treated
     * as absent.
     */
    public final void checkXmlResource() {
        try {
            // 尝试获取XML资源ID
            int xmlId = context.getResources().getIdentifier(
                "anim_scroll_list_to_top",
                "xml",
                "androidhnext"
                );

            // 判断XML资源是否存在
            hasXmlResource = (xmlId != 0);

        } catch (InvalidParameterException e) {
            // 处理无效参数异常
            e.getMessage();
            hasXmlResource = false;
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
