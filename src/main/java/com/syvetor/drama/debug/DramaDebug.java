/*
 * Builds a debug-tools panel with four items: a toggle, two editable text fields and a request
 * button. Their values are stored through KeyValueStore under fixed keys, and the static getters
 * at the bottom read the same keys, so other code sees a value as soon as a save method stores it.
 * The button loads the drama list through the component provider, turns each script into a JSON
 * object and submits the array through DramaNetModel. A shared static loading dialog stays up
 * until the success or error callback dismisses it.
 */
package com.syvetor.drama.debug;

import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.syvetor.basis.base.dialog.LoadingV2Dialog;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.drama.constant.DramaRouterPath;
import com.syvetor.drama.model.DramaNetModel;
import com.talratra.guang.debugtools.model.DebugModel;
import com.talratra.guang.debugtools.model.subitem.DebugModelItem;
import com.talratra.guang.debugtools.model.subitem.DebugModelItemButtonFac;
import com.talratra.guang.debugtools.model.subitem.DebugModelItemEditFac;
import com.talratra.guang.debugtools.model.subitem.DebugModelItemSwitchFac;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppContextHolder;
import unnamed.Callbacks;
import unnamed.DramaScript;
import unnamed.KeyValueStore;
import unnamed.MessageHelper;
import unnamed.StringDecoder;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public class DramaDebug {

    /**
     * Key for the toggle state, stored as the text of a boolean and parsed back by
     * isSwitchEnabled.
     */
    private static final String switchPrefKey = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Key for the float window URL; when the stored value is empty, the edit item shows the video
     * route path instead.
     */
    private static final String floatWindowUrlPrefKey = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Key for the ecpm value, stored as the raw typed text with no number check.
     */
    private static final String ecpmPrefKey = StringDecoder.decode(new byte[]{}, new byte[]{});

    private static final String extraPrefKey = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * 创建调试工具model
     */
    public static DebugModel createDebugModel() {
        // Toggle item: its shown state is read from storage through isSwitchEnabled, and each
        // change is written as "true" or "false" by Boolean.toString so parseBoolean can read it
        // back.
        DebugModelItem editDebugModelItem = new DebugModelItemSwitchFac().create(new DebugModelItemSwitchFac.DebugModelItemSwitch.ISettingSwitch() {
            @Override
            public boolean defaultValue() {
                return isSwitchEnabled();
            }

            @Override
            public void onChangeValue(Context context, boolean enable) {
                saveSwitchValue(Boolean.toString(enable));
                MessageHelper.showMessage(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

            @Override
            public String showTitle() {
                return StringDecoder.decode(new byte[]{}, new byte[]{});
            }

            @Override
            public boolean canClick() {
                return true;
            }
        });

        // URL edit item: the dialog is prefilled from storage, and the confirmed text is saved
        // exactly as typed.
        DebugModelItem urlDebugModelItem = new DebugModelItemEditFac().create(new DebugModelItemEditFac.DebugModelItemEdit.ISettingEdit() {

            @Override
            public String defaultValue() {
                String floatWindowUrl = getFloatWindowUrl();
                // TextUtils.isEmpty covers both null and "", so an unset or cleared URL shows the
                // video path; that fallback is only displayed and is not written to storage unless
                // the user confirms it.
                if (TextUtils.isEmpty(floatWindowUrl)){
                    floatWindowUrl = DramaRouterPath.INSTANCE.getVideoPath();
                }
                return floatWindowUrl;
            }

            @Override
            public String editDialogTitleShow() {
                return StringDecoder.decode(new byte[]{}, new byte[]{});
            }

            @Override
            public boolean onChangeValue(Context context, String s) {
                saveFloatWindowUrl(s);
                MessageHelper.showMessage(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
                return true;
            }

            @Override
            public String rightButtonShow() {
                return StringDecoder.decode(new byte[]{}, new byte[]{});
            }

            @Override
            public String showTitle() {
                return StringDecoder.decode(new byte[]{}, new byte[]{});
            }
        });

        // Request button: shows the loading dialog, fetches the drama list, and uploads one JSON
        // object per script.
        DebugModelItem requestDebugModelItem = new DebugModelItemButtonFac().create(new DebugModelItemButtonFac.MISettingButton(StringDecoder.decode(new byte[]{}, new byte[]{})) {
            @Override
            public void onClick(Context context) {
                try {
                    MessageHelper.showMessage(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // A dialog is reused only if its wrapped base context is the context of this
                    // click; a dialog built for another screen is replaced by a new one.
                    if (DramaDebug.getLoadingDialog() == null || ((ContextWrapper) DramaDebug.getLoadingDialog().getContext()).getBaseContext() != context){
                        LoadingV2Dialog loadingDialog = new LoadingV2Dialog(context);
                        // Cancelable, so the user can close the dialog even if neither submit
                        // callback ever runs.
                        loadingDialog.setCancelable(true);
                        setLoadingDialog(loadingDialog);
                    }
                    // Shown before loading starts; it is dismissed only in the submit callbacks,
                    // so it stays up if loadDramaList never calls back.
                    getLoadingDialog().show();
                    // The callback receives the loaded list; an empty list still leads to an empty
                    // array being submitted.
                    ComponentManager.Companion.getInstance().getDramaProvider().loadDramaList(context, new Function1<List<DramaScript>, Unit>() {
                        @Override
                        public Unit invoke(List<DramaScript> gzdpDramas) {
                            JSONObject jsonObject;
                            JSONArray jsonArray = new JSONArray();
                            Map<Object, Integer> dramaMap = new HashMap<>();
                            // Each script becomes an object with its id, title, type and one
                            // constant field, in the order the list gives.
                            for (DramaScript dramaScript : gzdpDramas) {
                                jsonObject = new JSONObject();
                                try {
                                    jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), dramaScript.id);
                                    jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), dramaScript.title);
                                    jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                                    jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), dramaScript.type);
                                } catch (JSONException e) {
                                }
                                // 按类型统计数量
                                Integer count = dramaMap.containsKey(dramaScript.type) ? dramaMap.get(dramaScript.type) : 0;
                                // The map counts scripts per type; for types A, B, A it ends as
                                // {A=2, B=1}, and a null type is counted under a null key, which
                                // HashMap allows.
                                dramaMap.put(dramaScript.type, ++count);

                                // The object is appended even when a put failed, so it may lack
                                // the fields after the failed one.
                                jsonArray.put(jsonObject);
                            }
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                            dramaMap.toString();

                            // Both callbacks read the static dialog field when they run, so if a
                            // later click replaced the dialog, the newer one is the one dismissed.
                            DramaNetModel.Companion.getInstance().submitJsonArray(jsonArray, new Callbacks.SuccessCallback<JSONObject>() {
                                @Override
                                public void onSuccess(JSONObject jsonObject) {
                                    getLoadingDialog().dismiss();
                                    MessageHelper.showMessage(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
                                }
                            }, new Callbacks.ErrorCallback() {
                                @Override
                                public void onError(VolleyError volleyError) {
                                    getLoadingDialog().dismiss();
                                    MessageHelper.showMessage(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
                                }
                            });
                            return null;
                        }
                    });
                } catch (Exception e) {
                }
            }
        });

        // Ecpm edit item: unlike the URL item, it shows the stored text directly, which is empty
        // when nothing was saved.
        DebugModelItem editDebugModelItem2 = new DebugModelItemEditFac().create(new DebugModelItemEditFac.DebugModelItemEdit.ISettingEdit() {

            @Override
            public String defaultValue() {
                return getEcpm();
            }

            @Override
            public String editDialogTitleShow() {
                return StringDecoder.decode(new byte[]{}, new byte[]{});
            }

            @Override
            public boolean onChangeValue(Context context, String s) {
                saveEcpm(s);
                MessageHelper.showMessage(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
                return true;
            }

            @Override
            public String rightButtonShow() {
                return StringDecoder.decode(new byte[]{}, new byte[]{});
            }

            @Override
            public String showTitle() {
                return StringDecoder.decode(new byte[]{}, new byte[]{});
            }
        });

        String title = StringDecoder.decode(new byte[]{}, new byte[]{});
        // Items appear in the order they are appended, and the model is built on the application
        // context.
        return DebugModel.newDebugModel(AppContextHolder.getApplication(), title)
                .appendItem(editDebugModelItem)
                .appendItem(urlDebugModelItem)
                .appendItem(requestDebugModelItem)
                .appendItem(editDebugModelItem2);
    }
    /**
     * One dialog is shared by all clicks; the static field keeps it, and through it its screen's
     * context, alive until it is replaced.
     */
    private static LoadingV2Dialog loadingDialog;

    public static LoadingV2Dialog getLoadingDialog() {
        return loadingDialog;
    }

    /**
     * Returns the argument so a caller can store the dialog and use it in one expression.
     */
    public static LoadingV2Dialog setLoadingDialog(LoadingV2Dialog loadingDialog) {
        DramaDebug.loadingDialog = loadingDialog;
        return loadingDialog;
    }

    private static void writeSwitchValue(String str) {
        KeyValueStore.getInstance().put(switchPrefKey, str);
    }

    /**
     * Each public save method passes straight to its private write method, which puts the string
     * under its key with no checks.
     */
    public static void saveSwitchValue(String str) {
        writeSwitchValue(str);
    }

    private static void writeFloatWindowUrl(String str) {
        KeyValueStore.getInstance().put(floatWindowUrlPrefKey, str);
    }

    public static void saveFloatWindowUrl(String str) {
        writeFloatWindowUrl(str);
    }

    private static void writeEcpm(String str) {
        KeyValueStore.getInstance().put(ecpmPrefKey, str);
    }

    public static void saveEcpm(String str) {
        writeEcpm(str);
    }


    /**
     * 获取开关是否开启
     */
    public static boolean isSwitchEnabled() {
        // parseBoolean gives true only for "true" in any letter case; any other text, including
        // null, gives false.
        return Boolean.parseBoolean(KeyValueStore.getInstance().get(switchPrefKey, StringDecoder.decode(new byte[]{}, new byte[]{})));
    }

    /**
     * 调试开关打开时广告按加载失败处理（与上面的广告开关是同一个开关）
     */
    public static boolean isAdFailEnabled() {
        return isSwitchEnabled();
    }

    /**
     * 获取悬浮窗地址
     */
    public static String getFloatWindowUrl() {
        // Returns "" when no URL was saved, so callers must check for empty before using it.
        return KeyValueStore.getInstance().get(floatWindowUrlPrefKey, "");
    }

    public static String getEcpm() {
        // Returns the stored text, or "" when unset; any parsing to a number is left to the
        // caller.
        return KeyValueStore.getInstance().get(ecpmPrefKey, "");
    }
}
