/*
 * Static helpers shared across the app: lenient conversion of loosely typed values into numbers,
 * strings and booleans; date parsing and formatting, including a "/Date(millis+0800)/" text form;
 * PromptDialog and PopupWindow builders; AES-CBC encryption with Base64 text; serialized-object
 * file caching; device, channel and request-header lookup; and ID-card checks. Most methods stand
 * alone, but some share static state. activityStack holds pushed activities, applySwitchInfos and
 * setBaseUrl rewrite AppConfig fields that handleAdClick later reads, and the "channelId"
 * preferences file is written by buildRequestHeader and read by getChannelId. Many methods swallow
 * exceptions and return null, "", 0 or a default instead.
 */
package com.dp.android.elong;

import android.util.Base64;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.elong.train.R;
import com.baidu.location.BDLocation;
import com.dp.android.dialog.PromptDialog;
import com.velralio.activity.others.TabHomeActivity;
import com.velralio.framework.net.api.ApiUrls;
import com.velralio.framework.net.api.Husky;
import com.velralio.entity.GPSPoint;
import com.velralio.entity.IdCard;
import com.velralio.entity.Info;
import com.velralio.entity.RequestHeader;
import com.velralio.interfaces.IndexedArgsCallback;
import com.velralio.utils.ArrayUtil;
import com.velralio.utils.CalendarUtils;
import com.velralio.utils.CityDataLoader;
import com.velralio.utils.DateUtil;
import com.velralio.utils.ExceptionReporter;
import com.velralio.utils.FileUtils;
import com.velralio.utils.LocationHelper;
import com.velralio.utils.ShareHelper;
import com.velralio.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLEncoder;
import java.text.Collator;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.Timer;
import java.util.regex.Pattern;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.engines.AESFastEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

/**
 * Holds only static fields and methods, so all state here is class-wide and shared by every
 * caller.
 */
public final class AppUtils {
	
    private static final Collator collator = Collator.getInstance(Locale.CHINA);
    
    /**
     * Lookup table for toSortIndex: a code's position in this array is its sort index, so the
     * order of the entries matters.
     */
    public static final int[] sortCodes = new int[] {
    	0,1,2,3,4,7,8,6
    };
    
    /**
     * Lookup table for toOrderIndex, read the same way: a code's position in the array is the
     * returned index.
     */
    public static final int[] pageCodes = new int[] {
    	0,4,6
    };
    
    /**
     * Scales dp by the display density and adds 0.5 before the int cast, which rounds positive
     * values to the nearest pixel; for example 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
    
    /**
     * Maps a code to its position in sortCodes, or to 7 for unknown codes. For example code 7 sits
     * at position 5 and returns 5, while code 5 is absent and returns 7, the last position, which
     * holds code 6.
     */
    public static final int toSortIndex(int code) {
    	int index = ArrayUtil.indexOf(sortCodes, code);
    	return (index == -1 ? 7 : index);
    }
    
    public static final int toIntValue(Object value) {
        return Double.valueOf(toDoubleOr(value)).intValue();
    }
    
	public static final int toIntOr(Object value, int defaultValue) {
		// The "null" test matches only when value is itself the String "null", because
		// String.equals needs a String argument; a non-String whose toString is "null" is parsed
		// instead, fails, and ends at the default.
		int v = defaultValue;
		if (value != null
				&& !"".equals(value.toString().trim())
				&& !"null".equals(value)) {
			try {
				// Integer parsing is tried first, with a double parse as the fallback: "12" gives
				// 12, "12.7" gives 12, and "abc" keeps defaultValue. Integer.valueOf rejects
				// decimal points and values beyond the int range, so those go to the double path,
				// where intValue clamps out-of-range values to the int limits.
				v = Integer.valueOf(value.toString());
			} catch (Exception e1) {
				try {
					Double d = Double.valueOf(value.toString());
					v = d.intValue();
				} catch (Exception e2) {
				}
			}
		}
		return v;
	}

	/**
	 * Uses the same fallback chain as toIntOr, but for long and with a fixed default of 0: "42"
	 * gives 42, "4.2e1" gives 42 through the double path, and anything unparsable gives 0.
	 */
	public static final long toLongOr(Object value) {
		long v = 0;
		if (value != null && !"".equals(value.toString().trim()) && !"null".equals(value)) {
			try {
				v = Long.valueOf(value.toString());
			} catch (Exception e1) {
				try {
					Double d = Double.valueOf(value.toString());
					v = d.longValue();
				} catch (Exception e2) {
				}
			}
		}
		return v;
	}

	/**
	 * Returns 0 for null, blank text, the String "null" or text that parseDouble rejects.
	 * parseDouble itself ignores surrounding whitespace, so " 2.5 " gives 2.5 and "1e3" gives
	 * 1000.0.
	 */
	public static final double toDoubleOr(Object value) {
		double result = 0;
		if (value != null
				&& !"".equals(value.toString().trim())
				&& !"null".equals(value)) {
			try {
				result = Double.parseDouble(value.toString());
			} catch (Exception e) {
			}
		}
		return result;
	}
	
	/**
	 * Returns value.toString() untrimmed when it has visible content, so " a " stays " a "; null,
	 * whitespace-only text and the String "null" all give "".
	 */
	public static final String toStringOrEmpty(Object value) {
		String string = "";
		if (value != null
				&& !"".equals(value.toString().trim())
				&& !"null".equals(value)) {
			string = value.toString();
		}
		return string;
	}
	
	/**
	 * Counts calendar-day boundaries between two dates regardless of argument order, ignoring time
	 * of day. Example: 30 Dec 2023 and 2 Jan 2024 give day-of-year 2 minus 364 = -362, then one
	 * pass of the year loop adds the 365 days of 2023, for a result of 3.
	 */
	public static int daysBetween(Calendar calendar0, Calendar calendar1) {
		int result = 0;
		Calendar earlyCal = null;
		Calendar lateCal = null;
		// Orders the pair so the subtraction below runs from the earlier date to the later one.
		if (calendar0.after(calendar1)) {
			earlyCal = calendar1;
			lateCal = calendar0;
		} else {
			earlyCal = calendar0;
			lateCal = calendar1;
		}
		result = lateCal.get(Calendar.DAY_OF_YEAR)
				- earlyCal.get(Calendar.DAY_OF_YEAR);
		int lateYear = lateCal.get(Calendar.YEAR);
		int earlyYear = earlyCal.get(Calendar.YEAR);
		// Across a year boundary the day-of-year difference alone is negative or too small. The
		// length of each year from the early year up to the year before the late one is therefore
		// added.
		if (lateYear != earlyYear) {
			// Cloned because add below would otherwise move the caller's calendar.
			earlyCal = (Calendar) earlyCal.clone();
			int year = lateYear;
			// getActualMaximum counts 366 for leap years, so spans that cross 29 February stay
			// exact.
			do {
				result += earlyCal.getActualMaximum(Calendar.DAY_OF_YEAR);
				earlyCal.add(Calendar.YEAR, 1);
			} while (earlyCal.get(Calendar.YEAR) != year);
		}
		return result;
	}
	
	/**
	 * Read object from input stream
	 */
	public static final Object readObjectFromStream(InputStream stream) {
		// Takes ownership of stream and closes it in every case. Returns null when the data is not
		// a serialized object, the class is unknown or reading fails, so a stored null cannot be
		// told apart from a failure.
		ObjectInputStream inputStream = null;
		Object result = null;
		try {
			// The ObjectInputStream constructor already reads the stream header, so a stream
			// without one fails here and yields null.
			inputStream = new ObjectInputStream(stream);
			result = inputStream.readObject();
		} catch (FileNotFoundException ex) {
		} catch (IOException ex) {
		} catch (ClassNotFoundException ex) {
		} finally {
			// Closing the ObjectInputStream also closes the stream it wraps. The second close
			// covers the case where the constructor threw before any wrapper existed.
			try {
				if (inputStream != null)
					inputStream.close();
				if (stream != null)
					stream.close();
			} catch (IOException ex) {
			}
		}
		return result;
	}
	
	/**
	 * The app's cache files are named by their path on the device; they live in the running app's
	 * cache directory.
	 */
	static File appFile(String filePath) {
		// Paths under this fixed prefix are re-rooted at the cache directory that Globals reports,
		// so the prefix plus "a.dat" becomes new File(getCacheDir(), "a.dat"). Any other path is
		// used unchanged.
		String cache = "/data/data/com.dp.android.elong/cache/";
		if (filePath.startsWith(cache)) {
			return new File(Globals.getInstance().getCacheDir(), filePath.substring(cache.length()));
		}
		return new File(filePath);
	}

	/**
	 * Read object from file
	 */
	public static final Object readObjectFile(String filePath) {
		// Returns null when the file is missing or cannot be deserialized. No error is reported,
		// so a corrupt cache file reads the same as an absent one.
		ObjectInputStream inputStream = null;
		Object result = null;
		File file = appFile(filePath);
		if (file.exists()) {
			FileInputStream stream = null;
			try {
				stream = new FileInputStream(file);
				inputStream = new ObjectInputStream(stream);
				result = inputStream.readObject();
			} catch (FileNotFoundException ex) {
			} catch (IOException ex) {
			} catch (ClassNotFoundException ex) {
			} finally {
				try {
					if (inputStream != null)
						inputStream.close();
					if (stream != null)
						stream.close();
				} catch (IOException ex) {
				}
			}
		}
		return result;
	}

	/**
	 * Save object to file system
	 */
	public static final void saveObject(String filePath, Object object) {
		// Overwrites the file with one serialized object. A non-Serializable graph makes
		// writeObject throw an IOException, which is swallowed here along with open failures, so
		// callers cannot tell whether the save happened.
		FileOutputStream stream = null;
		ObjectOutputStream outputStream = null;
		File file = appFile(filePath);
		try {
			stream = new FileOutputStream(file);
			outputStream = new ObjectOutputStream(stream);
			outputStream.writeObject(object);
		} catch (FileNotFoundException ex) {
		} catch (IOException ex) {
		} finally {
			try {
				if (outputStream != null)
					outputStream.close();
				if (stream != null)
					stream.close();
			} catch (IOException ex) {
			}
		}
	}
	
	/**
	 * Returns the first line of PushId.txt at the external storage root. The result is null when
	 * the file is absent or cannot be opened, and FileUtils.init is called when reading throws.
	 */
	public static final String readPushToken() {
		String result = null;
		String sdCardPath = getSdCardPath();
		String file = sdCardPath + "/PushId.txt";
		File pushToken = new File(file);
		if (pushToken.exists()) {
			try {
				FileReader fReader = new FileReader(file);
				BufferedReader reader = new BufferedReader(fReader);
				// Only the first line is used; a file with no lines gives null.
				result = reader.readLine();
				reader.close();
				fReader.close();
			} catch (Exception e) {
				String err = e.getMessage();
				FileUtils.init();
			}
		}
		return result;
	}
	
	/**
	 * Checks the password in a fixed order and stops at the first failure: empty, trimmed length
	 * outside 6 to 30, contained in the trimmed phone number, contained in the trimmed email, then
	 * any character outside ASCII letters and digits. A failure shows a dialog with the matching
	 * message and returns false. Only a password that passes every check returns true, with no
	 * dialog.
	 */
	public static boolean validatePassword(Activity context, String phoneNo,
			String email, String password) {
		// Codes -1 to -5 select a message below and 1 means valid. The starting value is
		// overwritten on every path.
		int error = -6;
		String text = null;
		if (isEmpty(password)) {
			error = -1;
		} else {
			String pwd = password.trim();
			// Length is measured after trimming, so surrounding spaces neither count toward the 6
			// to 30 limit nor break it; the character test below also runs on the trimmed text.
			if (pwd.length() < 6 || pwd.length() > 30) {
				error = -2;
			} else if (phoneNo != null && phoneNo.trim().contains(pwd)) {
				error = -3;
			} else {
				if (email != null && email.trim().contains(pwd)) {
					error = -4;
				} else {
					error = 1;
					// only ASCII letters and digits are allowed
					for (int i = 0; i < pwd.length(); i++) {
						char ch = pwd.charAt(i);
						if ((ch < 'A' || ch > 'Z') && (ch < 'a' || ch > 'z')
								&& (ch < '0' || ch > '9')) {
							error = -5;
							break;
						}
					}
				}
			}
		}
		switch (error) {
		case -1:
			text = context.getString(R.string.password_error_null);
			break;
		case -2:
			text = context.getString(R.string.password_error_length);
			break;
		case -3:
			text = context.getString(R.string.password_error_phone);
			break;
		case -4:
			text = context.getString(R.string.password_error_email);
			break;
		case -5:
			text = context.getString(R.string.password_error_character);
			break;
		default:
			text = null;
		}
		if (text != null) {
			showDialog(context, null, text, null);
		}
		// True exactly when no message was chosen, which happens only for code 1.
		return text == null;
	}

	/**
	 * The emptiness rule shared by this class: null, whitespace-only text, or the String "null"
	 * (matched only when value is a String).
	 */
	public static final boolean isEmpty(Object value) {
		if (value == null || "".equals(value.toString().trim())
				|| "null".equals(value)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Matches zero or more ASCII digits, so an empty string counts as digits; the pattern is
	 * compiled again on each call.
	 */
	public static boolean isDigits(String text) {
		String pattern = "[0-9]*";
		return Pattern.compile(pattern).matcher(text).matches();
	}
	
	/**
	 * Works like showDialog, but with no title and the go-on label on its single button. It does
	 * nothing when context is an Activity that is finishing.
	 */
	public static void showAlertDialog(Context context, String message,
			DialogInterface.OnClickListener onClickListener) {
		if (context instanceof Activity) {
			if (((Activity) context).isFinishing())
				return;
		}
		PromptDialog dialog = new PromptDialog(context, dialogLayoutIds);
		dialog.setTitle((String) null);
		dialog.setMessage(message);
		dialog.setPositiveButton(R.string.go_on, onClickListener);
		// The dialog is marked cancelable only when no listener is given.
		dialog.setCancelable(onClickListener == null);
		dialog.show();
	}

    public static void showMessage(Context context, String title, String message) {
        showDialog(context, title, message, null);
    }

	/**
	 * Builds a single-button dialog labelled confirm, with the listener (possibly null) attached
	 * to that button. It is skipped for a finishing Activity and is cancelable only when the
	 * listener is null.
	 */
	public static void showDialog(Context context, String title, String message,
			DialogInterface.OnClickListener onClickListener) {
		if (context instanceof Activity) {
			if (((Activity) context).isFinishing())
				return;
		}
		PromptDialog dialog = new PromptDialog(context, dialogLayoutIds);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setPositiveButton(R.string.confirm, onClickListener);
		dialog.setCancelable(onClickListener == null);
		dialog.show();
	}
	
	/**
	 * Resource version of showDialog without a title: message is a string resource id resolved
	 * through context.
	 */
	public static void showResDialog(Context context, int message,
            DialogInterface.OnClickListener onClickListener) {
	    if (context instanceof Activity) {
            if (((Activity) context).isFinishing())
                return;
        }
        PromptDialog dialog = new PromptDialog(context, dialogLayoutIds);
        dialog.setMessage(context.getString(message));
        dialog.setPositiveButton(R.string.confirm, onClickListener);
        dialog.setCancelable(onClickListener == null);
        dialog.show();
	}
	
	/**
	 * Returns the shown dialog, or null when context is a finishing Activity. The title is set
	 * only when it is non-null. Both buttons share one listener, so the listener must tell them
	 * apart itself, and the dialog is never cancelable.
	 */
	public static final PromptDialog showTwoButtonDialog(Context context,
			String title, String message, int positiveResId,
			int negativeResId, DialogInterface.OnClickListener onClickListener) {
		PromptDialog dialog = null;
		if (context instanceof Activity) {
			if (((Activity) context).isFinishing())
				return dialog;
		}
		dialog = new PromptDialog(context, dialogLayoutIds);
		if (title != null) {
			dialog.setTitle(title);
		}
		dialog.setMessage(message);
		dialog.setPositiveButton(positiveResId, onClickListener);
		dialog.setNegativeButton(negativeResId, onClickListener);
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}
	
	/**
	 * Builds a two-button dialog whose labels depend on an optional first extra argument, read
	 * with toIntOr. A value of 1 gives yes/no, 2 gives go-on/dial, and anything else or no
	 * argument gives confirm/cancel; for example "2" and 2 both select go-on/dial. Returns null
	 * for a finishing Activity, and the dialog is never cancelable.
	 */
	public static final PromptDialog showConfirmDialog(Context context,
			String message, DialogInterface.OnClickListener onClickListener,
			Object... args) {
		PromptDialog dialog = null;
		if (context instanceof Activity) {
			if (((Activity) context).isFinishing())
				return dialog;
		}
		dialog = new PromptDialog(context, dialogLayoutIds);
		dialog.setMessage(message);
		int positive = R.string.confirm;
		int negative = R.string.cancel;
		// Only the first extra argument is read; any further ones are ignored.
		if (args.length > 0) {
			int type = toIntOr(args[0], 0);
			if (type == 1) {
				positive = R.string.yes;
				negative = R.string.no;
			}
			if (type == 2) {
				positive = R.string.go_on;
				negative = R.string.dial;
			}
		}
		dialog.setPositiveButton(positive, onClickListener);
		dialog.setNegativeButton(negative, onClickListener);
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}
    
    /**
     * A title of -1 means no title; otherwise title and message must both be valid string resource
     * ids.
     */
    public static void showMessageRes(Context context, int title, int message) {
        if (title != -1) {
            showDialog(context, context.getString(title), context.getString(message), null);
        } else {
            showDialog(context, null, context.getString(message), null);
        }
    }
    
    /**
     * Shows a full-window, single-choice list popup centred over the activity. selectedIndex -1
     * leaves nothing checked; any other index is checked and scrolled to. The confirm and cancel
     * buttons are hidden, so a choice is made by tapping a row, which PopupItemClickListener
     * handles with the given type and callback. The close button and the
     * popup_multicheck_list_window view both dismiss the popup.
     */
    public static final void showMultiCheckPopup(
            final Activity activity,
            final int type,
            CharSequence title,
            BaseAdapter adapter,
            int selectedIndex,
            IndexedArgsCallback callback) {
        // 初始化PopupWindow对象
        View view = LayoutInflater.from(activity).inflate(
                R.layout.popup_multicheck_list, null);
        PopupWindow popupWindow = new PopupWindow(view,
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        view.findViewById(R.id.bottom_popup_cancel).setVisibility(View.GONE);
        view.findViewById(R.id.bottom_popup_confirm).setVisibility(View.GONE);
        // 动画效果
        popupWindow.setAnimationStyle(R.style.popoutwindow_animation);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (title != null) {
            ((TextView) view.findViewById(R.id.bottom_popup_title)).setText(title);
        }
        ListView listView = ((ListView) view.findViewById(R.id.popup_multicheck_list));
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(adapter);
        // setSelection scrolls the list so the checked row is in view.
        if (selectedIndex != -1) {
            listView.setItemChecked(selectedIndex, true);
            listView.setSelection(selectedIndex);
        }
        // 为按钮的点击事件设置监听器
        view.findViewById(R.id.bottom_popup_confirm).setOnClickListener(
                new PopupChoiceClickListener(popupWindow, callback, type, listView));
        listView
                .setOnItemClickListener(new PopupItemClickListener(popupWindow,callback,type));
        view.findViewById(R.id.bottom_popup_cancel).setOnClickListener(
                new PopupDismissListener(popupWindow));

        view.findViewById(R.id.popup_multicheck_close).setVisibility(View.VISIBLE);
        view.findViewById(R.id.popup_multicheck_close).setOnClickListener(
                new PopupDismissListener(popupWindow));
        
        view.findViewById(R.id.popup_multicheck_list_window).setOnClickListener(
                new PopupDismissListener(popupWindow));
        popupWindow.showAtLocation(
                activity.getWindow().getDecorView(),
                android.view.Gravity.CENTER, 0, 0);
    }
    
    /**
     * Reads the SwitchInfos array of Key/IsOpen pairs and sets the matching AppConfig flag to true
     * when IsOpen is 1, and to false for any other number. Unlisted keys are ignored, and flags
     * whose key is absent keep their earlier value. When the array is non-empty and isCheckHttps
     * is on after this pass, even if an earlier call set it, a GetLimitTimeSaleCity request is
     * started with the located city name or an empty one.
     */
    public static final void applySwitchInfos(JSONObject resObj) {
        if (!isEmpty(resObj)) {
            JSONArray switchInfoArray = resObj.getJSONArray("SwitchInfos");
            if (switchInfoArray != null && switchInfoArray.size() > 0) {
                int length = switchInfoArray.size();
                JSONObject switchInfo = null;
                for (int i = 0; i < length; i++) {
                    switchInfo = switchInfoArray.getJSONObject(i);
                    if (switchInfo != null) {
                        if ("isHttpsOnForAndroidPCI".equals(switchInfo
                                .getString("Key"))) {
                            AppConfig.isHttpsOnForPCI = (switchInfo
                                    .getInteger("IsOpen") == 1);
                        }
                        else if ("CheckHttps".equals(switchInfo.getString("Key"))) {
                            AppConfig.isCheckHttps = (switchInfo
                                    .getInteger("IsOpen") == 1);
                        }
                        else if ("IsMonitor".equals(switchInfo.getString("Key"))) {
                            AppConfig.isMonitor = (switchInfo
                                    .getInteger("IsOpen") == 1);
                        }
                        else if ("registNewForAndroid".equals(switchInfo
                                .getString("Key"))) {
                            AppConfig.isRegistNew = (switchInfo
                                    .getInteger("IsOpen") == 1);
                        }
                        else if ("orderSuccessShareHongBaoForAndroid".equals(switchInfo
                                .getString("Key"))) {
                            AppConfig.isOrderSuccessShareHongBao = (switchInfo.getInteger("IsOpen") == 1);
                        }
                    }
                }
                // 如果开关开着，则去获取限时抢购城市列表
                if (AppConfig.isCheckHttps) {
                    JSONObject jsonParam = JsonRequestHeaders.getBaseParams();
                    try {
                        if (StringUtils.isNotEmpty(LocationHelper.getInstance().city)) {
                            jsonParam.put("CityName", LocationHelper.getInstance().city);
                        } else {
                            jsonParam.put("CityName", "");
                        }
                    } catch (JSONException e1) {
                    }
                    JsonAsyncTask.startRequest(
                            0,
                            "https://oauth.travel.example/jsonservice/Push.aspx",
                            "GetLimitTimeSaleCity",
                            jsonParam,
                            null,
                            1);
                }
            }
        }
    }
	
	/**
	 * Dispatches an ad tap by its url action. gotorailway opens railway search, and gotourl:
	 * records a click and opens the rest of the text as a web banner. Empty text and every other
	 * listed action do nothing, and unlisted text falls to the final branch. Tests run in order,
	 * so the exact match gotogroupon is checked before the prefix tests below it.
	 */
	public static void handleAdClick(BaseActivity context, Info info,
            String url) {
        if (TextUtils.isEmpty(url)) {
            // do nothing
        } else if ("gotohotel".equals(url)) {
        } else if ("gotoflight".equals(url)) {

        } else if ("gotorailway".equals(url)) {
            // goto railway activity
            TabHomeActivity.openRailwaySearch(context);

        } else if ("gotogroupon".equals(url)) {

        } else if (url.startsWith("gotopoigroupon")) {

        } else if (url.startsWith("gotogroupondetail")) {

        } else if (url.startsWith("gotohoteldetail")) {
            // do nothing
        } else if (url.startsWith("gotourl:")) {
            // goto open url
            String pre="gotourl:";
            int start=pre.length();
            // Strips the prefix: "gotourl:abc" becomes "abc".
            url = url.substring(start, url.length());
            JSONObject reqObj = JsonRequestHeaders.getLoginParams();
            try {
                reqObj.put("", info.getAdId());
                reqObj.put("adType", info.getAdType());
                reqObj.put("jumpType", info.getJumpType());
                reqObj.put("jumpLink", info.getJumpLink());
                reqObj.put("dimension", info.getDimension());
                reqObj.put("phoneType", android.os.Build.MODEL);
            } catch (JSONException e) {
            }
            // The request goes to AppConfig.clickRecordUrl, which setBaseUrl rebuilds from the
            // current base.
            context.addTask(JsonAsyncTask.startRequest(
                    12,
                    AppConfig.clickRecordUrl, "clickRecord",
                    reqObj, context, 1));
            TabHomeActivity.openWebBanner(context, url, info.getAdName());
        } else if (url.startsWith("gotolmhotel")) {
            // do nothing
        } else if (url.startsWith("gotopoihotel")) {
            // do nothing
        } else {
            // goto my elong event
            TabHomeActivity.openMyElongEvent(context);
        }
    }
    
    /**
     * Returns the external storage root as text only when its state is MEDIA_MOUNTED; otherwise
     * returns null.
     */
    public static String getSdCardPath() {
        boolean exist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        File sdDir = null;
        if (exist) {
            sdDir = Environment.getExternalStorageDirectory();
            return sdDir.toString();
        }
        return null;
    }
    
    /**
     * Shows a full-window verification-code popup. The image loads from verifyImageUrl, shows a
     * placeholder while loading and on failure, and is cached on disk. The refresh view hands the
     * same url, view and options to ImageReloadListener. Confirm passes the typed text, activity
     * and popup to CheckCodeClickListener, and close goes to PopupDismissAndRefreshListener.
     */
    public static final void showVerifyCodeDialog(final Activity activity,
            final String verifyImageUrl) {

        final View dialogView = LayoutInflater.from(activity).inflate(
                R.layout.verify_code_input_dialog, null);
        ((TextView) dialogView.findViewById(R.id.bottom_popup_title))
                .setText(activity.getString(R.string.input_check_code));
        final ImageView verifyImage = ((ImageView) dialogView
                .findViewById(R.id.verify_code_image));
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.no_hotelpic).
                showImageOnFail(R.drawable.no_hotelpic).cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().displayImage(verifyImageUrl, verifyImage,
                options);
        final TextView verifyInput = ((TextView) dialogView
                .findViewById(R.id.verify_code_input));

        dialogView.findViewById(R.id.verify_code_refresh).setOnClickListener(
                new ImageReloadListener(verifyImageUrl, verifyImage, options));
        final View confirmButton = dialogView.findViewById(R.id.confirm_button);
        final View button = dialogView
                .findViewById(R.id.pop_dialog_close_button);
        // 初始化PopupWindow对象
        final PopupWindow popupWindow = new PopupWindow(dialogView,
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        // 动画效果
        popupWindow.setAnimationStyle(R.style.popoutwindow_animation);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAtLocation(activity.getWindow().getDecorView(),
                Gravity.CENTER, 0, 0);
        
        // 为按钮的点击事件设置监听器
        confirmButton.setOnClickListener(new CheckCodeClickListener(verifyInput, activity, popupWindow));
        button.setOnClickListener(new PopupDismissAndRefreshListener(popupWindow, activity));
    }

    /**
     * Shows a focusable popup with one text field, cleared on open. Confirm passes the activity,
     * field and popup to OpenUrlClickListener, and cancel goes to HideKeyboardDismissListener.
     */
    public static final void showValueInputPopup(final Activity activity,
            CharSequence title) {
        // 初始化PopupWindow对象
        View contentView = LayoutInflater.from(activity).inflate(
                R.layout.popup_value_input, null);
        // Unlike the list popups, this one wraps its content height instead of filling the window.
        PopupWindow popupWindow = new PopupWindow(contentView,
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        // 动画效果
        popupWindow.setAnimationStyle(R.style.popoutwindow_animation);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (title != null) {
            ((TextView) contentView.findViewById(R.id.bottom_popup_title)).setText(title);
        }
        EditText valueInputText = ((EditText) contentView
                .findViewById(R.id.input_value_text));
        // 为按钮的点击事件设置监听器
        valueInputText.setText("");
        contentView.findViewById(R.id.bottom_popup_confirm).setOnClickListener(
                new OpenUrlClickListener(activity, valueInputText, popupWindow));
        contentView.findViewById(R.id.bottom_popup_cancel).setOnClickListener(
                new HideKeyboardDismissListener(activity, valueInputText, popupWindow));
        popupWindow.showAtLocation(
                activity.getWindow().getDecorView(),
                Gravity.CENTER, 0, 0);
    }

    /**
     * Compares year, month and day of month after placing both dates in calendars from
     * CalendarUtils.getBeijingCalendar, so two instants on either side of that calendar's midnight
     * count as different days.
     */
    public static boolean isSameDay(Date date1, Date date2) {
        Calendar calendar1 = CalendarUtils.getBeijingCalendar();
        Calendar calendar2 = CalendarUtils.getBeijingCalendar();
        calendar1.setTime(date1);
        calendar2.setTime(date2);
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
                && calendar1.get(Calendar.MONTH) == calendar2
                        .get(Calendar.MONTH)
                && calendar1.get(Calendar.DATE) == calendar2.get(Calendar.DATE);
    }
	
    public static final int sizeLimits[] = new int[] {
        0,150,300,500,0
    };
    
    /**
     * Returns the position of code in pageCodes, or 2 for unknown codes: 0 gives 0, 4 gives 1, 6
     * gives 2, and 9 also gives 2.
     */
    public static final int toOrderIndex(int code) {
        int index = ArrayUtil.indexOf(pageCodes, code);
        return (index == -1 ? 2 : index);
    }
    
    private static final int countValues[] = new int[] {
        0,3,4,5,0
    };
    
    private static final String[] keyNamesA = new String[] {
        "",
    	"",
    	"",
        "",
    	"",
    	""
    };
    private static final String[] keyNamesB = new String[] {
        "",
        "",
        "",
        "",
        "",
        ""
    };
    private static final String[] keyNamesC = new String[] {
        "",
        "",
        "",
        "",
        "",
        ""
    };
    private static final String[] keyNamesD = new String[] {
        "","","","",
        "","",
    };
    
    /**
     * Key for aesEncryptDefault and aesDecryptSafe, encoded with the platform default charset. AES
     * accepts only 16, 24 or 32 bytes; any other length makes cipher setup throw, which those
     * methods turn into null or an empty string.
     */
    public static final byte[] defaultKey = "YOUR_16_BYTE_KEY".getBytes();
    /**
     * Sixteen-byte IV matching the AES block size, shared by every encryption and decryption in
     * this class.
     */
    public static final byte[] zeroIv = new byte[16];
    
    /**
     * Encrypts UTF-8 text with defaultKey and returns Base64 without line breaks, or null on
     * failure; aesDecryptSafe reverses it.
     */
    public static final String aesEncryptDefault(String data) {
        return aesEncryptWith(data, defaultKey, zeroIv);
    }
	
    /**
     * Writes milliseconds since the epoch between a fixed "/Date(" prefix and a fixed "+0800)/"
     * suffix: 1000 ms gives "/Date(1000+0800)/". The suffix is literal text and does not shift the
     * millisecond value.
     */
    public static final String toJsonDate(Calendar calendar) {
        StringBuilder sb = new StringBuilder();
        sb.append("/Date(");
        sb.append(calendar.getTimeInMillis());
        sb.append("+0800)/");
        return sb.toString();
    }
    
    /**
     * Inverse of toJsonDate: "/Date(1000+0800)/" gives 1000. Returns -1 when either marker is
     * missing, which includes any other offset such as "+0000)/". Non-numeric text between the
     * markers throws NumberFormatException.
     */
    public static final long parseJsonDate(String string) {
        long ms = -1;
        String text = string.trim();
        if (text.contains("/Date(")) {
            text = text.replace("/Date(", "");
            if (text.contains("+0800)/")) {
                text = text.replace("+0800)/", "");
                ms = Long.parseLong(text);
            }
        }
        return ms;
    }
    
    /**
     * Formats the instant with DateUtil.formatDate, using a calendar from
     * CalendarUtils.getBeijingCalendar.
     */
    public static final String formatTimestamp(long epochMillis) {
        Calendar calendar = CalendarUtils.getBeijingCalendar();
        calendar.setTimeInMillis(epochMillis);
        return DateUtil.formatDate(calendar);
    }
	
    /**
     * Parses yyyy-MM-dd and returns the instant in a calendar from
     * CalendarUtils.getBeijingCalendar, or null when parsing fails or the input is null. The parse
     * is lenient, so "2024-02-30" rolls over to 1 March.
     */
    public static final Calendar parseCalendar(String yyyy_MM_dd) {
        Calendar calendar = null;
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd").parse(yyyy_MM_dd);
            calendar = CalendarUtils.getBeijingCalendar();
            calendar.setTime(date);
        } catch (Exception e) {
        }
        return calendar;
    }
    
    /**
     * Layout and view ids passed whole to every PromptDialog built in this class: the dialog
     * layout first, then the ids of views inside it.
     */
    public static final int[] dialogLayoutIds = new int[] {
        R.layout.dialog,
        R.id.dialog_title_container,
        R.id.dialog_title,
        R.id.dialog_message,
        R.id.dialog_contentview,
        R.id.dialog_positive_button,
        R.id.dialog_negative_button,
        R.id.dialog_close_button
    };
    
    /**
     * Formats either a "/Date(millis+offset)/" string or a yyyy-MM-dd string with the given
     * DateFormat pattern; text with neither "(" nor "-" gives null. The "(" form is tested first.
     */
    public static final String formatDateString(String pattern, String string) {
        String formatted = null;
        if (string.contains("(")) {
            int start = string.indexOf("(") + 1;
            // The millis run from just after "(" up to the next "+": "/Date(1000+0800)/" yields
            // "1000". The offset text is ignored.
            int end = string.indexOf("+", start);
            long time = Long.parseLong(string.substring(start, end));
            Calendar calendar = CalendarUtils.getBeijingCalendar();
            calendar.setTimeInMillis(time);
            formatted = (String) DateFormat.format(pattern, calendar);
        } else if (string.contains("-")) {
            // Parsing with a ParsePosition does not throw; it returns null for text it cannot
            // read.
            Date date = new SimpleDateFormat("yyyy-MM-dd").parse(string, new ParsePosition(0));
            Calendar calendar = CalendarUtils.getBeijingCalendar();
            calendar.setTimeInMillis(date.getTime());
            formatted = (String) DateFormat.format(pattern, calendar);            
        }
        return formatted;
    }
	
    /**
     * Turns a rate into display text. "0" or "0.0" gives the sale string and "1.0" gives the
     * entirely string. Other values are multiplied by 10 and passed as a double to the discount
     * format string, so 0.85 becomes 8.5. Matching is on toString text, so "1" takes the format
     * path with 10.0.
     */
    public static final Object formatDiscount(Context context, Object value) {
        if (value.toString().equals("0.0") || value.toString().equals("0")) {
            return context.getString(R.string.sale);
        }
        if (value.toString().equals("1.0")) {
            return context.getString(R.string.entirely);
        }
        return String.format("" + context.getString(R.string.discount),
                Double.valueOf(Double.valueOf(value.toString()).doubleValue() * 10));
    }
    
    /**
     * Returns the trimmed text when it parses as a long strictly between 10000000000 and
     * 20000000000, which means eleven digits starting with 1, excluding 10000000000 itself. Null
     * and non-numbers give null, and " 13800001234 " returns "13800001234". Long.valueOf also
     * accepts a leading plus or zeros, so such text passes and is returned as written.
     */
    public static final String checkMobilePhone(String phone) {
        String returnPhone = null;
        if (phone != null) {
            String newPhone = phone.trim();
            long number = 0;
            try {
                number = Long.valueOf(newPhone);
            } catch (Exception e) {
            }
            if (number > 10000000000L && number < 20000000000L) {
                returnPhone = newPhone;
            }
        }
        return returnPhone;
    }
    
    /**
     * Joins the values through StringUtils.join with " / " as the separator.
     */
    public static final String joinWithSlash(Object... objects) {
        return StringUtils.join(" / ", objects);
    }
    
    /**
     * Prefers the telephony device id and falls back to Settings.Secure.ANDROID_ID when that id is
     * null or empty, or when the telephony call throws, for example from a missing permission.
     */
    public static final String getDeviceId(Context context) {
        String deviceId = null;
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = Settings.Secure.getString(
                        context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        } catch (Exception e) {
            deviceId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
        return deviceId;
    }

    /**
     * Returns the first hotel-city name that contains the trimmed input or is contained in it,
     * searching every list in the first map from CityDataLoader.getHotelCities. The result is null
     * when nothing matches or the input is empty by isEmpty. The map is a HashMap, so when several
     * cities match, its iteration order decides which one wins.
     */
    public static final String matchCityName(Context context, String cityName) {
        if (!isEmpty(cityName)) {
            String name = cityName.replace("", "").trim();
            for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) CityDataLoader.getHotelCities(context).get(0)).entrySet()) {
                ArrayList cities = (ArrayList) entry.getValue();
                int size = cities.size();
                for (int i = 0; i < size; i++) {
                    // each entry is a comma-separated record starting with the city name
                    String city = ((String) cities.get(i)).split(",")[0];
                    // The test runs both ways, so input "AB" matches a record "A,..." and returns
                    // "A", while input "A" matches a record "AB,..." and returns "AB".
                    if (name.contains(city) || city.contains(name)) {
                        return city;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Subtracts fixed amounts, 0.006 from latitude and 0.0065 from longitude, so (30.0, 120.0)
     * becomes (29.994, 119.9935). A null location gives null.
     */
    public static GPSPoint toGPSPoint(BDLocation location) {
        GPSPoint point = null;
        if (location != null) {
            double longitude = location.getLongitude();
            // shifts the Baidu location by a fixed offset
            double latitude = location.getLatitude() - 0.006;
            point = new GPSPoint(latitude, longitude - 0.0065);
        }
        return point;
    }

    /**
     * Builds a header with version name, channel, device id, client type 3 and OS version. On
     * first use the channel comes from the application meta-data and is stored in the "channelId"
     * preferences; later calls use the stored value, so a changed meta-data value is not picked
     * up. If the package lookup fails, Version and ChannelId stay unset, but the other fields are
     * still filled.
     */
    public static RequestHeader buildRequestHeader() {
        RequestHeader header = new RequestHeader();
        try {
            String channelId = Globals.getInstance().getPackageManager()
                    .getApplicationInfo(Globals.getInstance().getPackageName(),
                            PackageManager.GET_META_DATA).metaData
                    .getString("UMENG_CHANNEL");
            header.Version = Globals.getInstance().getPackageManager()
                    .getPackageInfo(Globals.getInstance().getPackageName(), 0).versionName;
            String savedChannelId = getSavedChannelId();
            if (TextUtils.isEmpty(savedChannelId)) {
                SharedPreferences.Editor editor = Globals.getInstance()
                        .getSharedPreferences("channelId",
                                android.content.Context.MODE_PRIVATE)
                        .edit();
                editor.putString("channelId", channelId);
                // commit writes synchronously, so getChannelId sees the value as soon as this
                // returns.
                editor.commit();
            } else {
                channelId = savedChannelId;
            }
            header.ChannelId = channelId;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        header.DeviceId = getDeviceId(Globals.getInstance());
        header.ClientType = 3;
        header.OsVersion = "android_" + Build.VERSION.RELEASE;
        return header;
    }

    /**
     * Returns the stored channel when there is one, and otherwise the meta-data value without
     * storing it; returns null if the package lookup fails.
     */
    public static final String getChannelId() {
        String channelId = getSavedChannelId();
        if (TextUtils.isEmpty(channelId)) {
            try {
                channelId = Globals.getInstance().getPackageManager()
                        .getApplicationInfo(Globals.getInstance().getPackageName(),
                                PackageManager.GET_META_DATA).metaData
                        .getString("UMENG_CHANNEL");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return channelId;
    }

    /**
     * Acts only for a non-null context and a non-empty token. The token is URL-encoded with the
     * platform default charset and compared with the first line of PushId.txt, so that file must
     * hold the encoded form for an unchanged token to be recognised. When they differ, a push
     * request is built with PushToken and TokenType "6", and errors go to ExceptionReporter with
     * code -1.
     */
    public static void updatePushToken(Context context, String token) {
        if (context != null && !TextUtils.isEmpty(token)) {
            String savedToken = readPushToken();
            String encodedToken = URLEncoder.encode(token);
            if (!StringUtils.isNotEmpty(encodedToken) || !encodedToken.equals(savedToken)) {
                try {
                    JSONObject request = buildPushRequest(context);
                    request.put("PushToken", encodedToken);
                    request.put("TokenType", "6");
                } catch (Exception e) {
                    ExceptionReporter.reportError(-1, e);
                }
            }
        }
    }

    /**
     * Builds {Header, Key} for push calls. The header carries a fixed channel, the device id, the
     * version name, client type 3, device type "2" and the OS release; the remaining header fields
     * are empty strings. The version falls back to a fixed value when the name is empty or the
     * package lookup fails.
     */
    private static JSONObject buildPushRequest(Context context) {
        JSONObject request = new JSONObject();
        JSONObject header = new JSONObject();
        header.put("ChannelId", "ewandroid");
        header.put("DeviceId", getDeviceId(context));
        String versionName;
        try {
            versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            if (!StringUtils.isNotEmpty(versionName)) {
                versionName = "7.8.0";
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "7.8.0";
        }
        header.put("Version", versionName);
        header.put("ClientType", Integer.valueOf(3));
        header.put("AuthCode", "");
        header.put("OsVersion", "android_" + Build.VERSION.RELEASE);
        header.put("Language", "");
        header.put("Refer", "");
        header.put("Browser", "");
        header.put("ClientIP", "");
        header.put("Operators", "");
        header.put("Network", "");
        header.put("PhoneType", "");
        header.put("ScreenSize", "");
        header.put("Guid", "");
        header.put("DeviceType", "2");
        header.put("", "");
        request.put("Header", header);
        request.put("Key", "");
        return request;
    }
    
    // to store current Android Activities
    public static Stack<Activity> activityStack = new Stack<Activity>();
    
    /**
     * Returns the stored channel, or "" when none has been saved yet; buildRequestHeader is the
     * writer.
     */
    private static String getSavedChannelId() {
        return Globals.getInstance()
                .getSharedPreferences("channelId",
                        android.content.Context.MODE_PRIVATE)
                .getString("channelId", "");
    }
    
    /**
     * Boolean.valueOf never throws and yields true only for "true" in any letter case, so "yes" or
     * "1" give false, not defVal. defVal is used only for null, blank text and the String "null".
     */
    public static final boolean toBooleanOr(Object value, Boolean defVal) {
        boolean result;
        if (value != null &&
                !"".equals(value.toString().trim()) &&
                !"null".equals(value)) {
            try {
                result = Boolean.valueOf(value.toString());
            } catch (Exception e) {
                result = defVal;
            }
        } else {
            result = defVal;
        }
        return result;
    }
	
    /**
     * Points every service address at a new base. Each Husky url is rewritten by cutting off the
     * current ApiUrls.baseUrl prefix and prepending the new base, so this loop must run before
     * ApiUrls.baseUrl is reassigned. Each AppConfig url below is the new base plus a suffix with
     * no leading slash, so baseUrl needs its own trailing separator. Empty or null input changes
     * nothing.
     */
    public static final void setBaseUrl(String baseUrl) {
        if (!TextUtils.isEmpty(baseUrl)) {
            // 0、the request paths of the network framework, which Husky copied from ApiUrls
            for (Husky husky : Husky.values()) {
                // Example: with an old base of length 10 and a url equal to the old base plus
                // "api/x", substring(10) keeps "api/x", and the result is the new base plus
                // "api/x".
                husky.setUrl(baseUrl + husky.getUrl().substring(ApiUrls.baseUrl.length()));
            }
            // Updated after the loop, so a later call strips the base set by this one.
            ApiUrls.baseUrl = baseUrl;
            // 1、baseUrl
            AppConfig.baseUrl = baseUrl;
            // 2.globalHotel
            AppConfig.globalHotelUrl = new StringBuilder(String.valueOf(AppConfig.baseUrl))
                    .append("globalHotel/").toString();
            // 3.Flight
            AppConfig.flightServiceUrl = new StringBuilder(String.valueOf(AppConfig.baseUrl))
                    .append("jsonservice/flight.aspx").toString();
            // 4.MyElong
            AppConfig.myElongServiceUrl = new StringBuilder(String.valueOf(AppConfig.baseUrl))
                    .append("jsonservice/MyElong.aspx").toString();
            // 5.OtherService
            AppConfig.otherServiceUrl = new StringBuilder(String.valueOf(AppConfig.baseUrl))
                    .append("jsonservice/OtherService.aspx").toString();
            // 6.Train
            AppConfig.trainServiceUrl = new StringBuilder(String.valueOf(AppConfig.baseUrl))
                    .append("jsonservice/Train.aspx").toString();
            // 7.Groupon
            AppConfig.grouponServiceUrl = new StringBuilder(String.valueOf(AppConfig.baseUrl))
                    .append("jsonservice/Groupon.aspx").toString();
            // 8.Tuan
            AppConfig.tuanUrl = new StringBuilder(String.valueOf(AppConfig.baseUrl))
                    .append("tuan/").toString();
            // 9.Push
            AppConfig.pushServiceUrl = new StringBuilder(String.valueOf(AppConfig.baseUrl))
                    .append("jsonservice/Push.aspx").toString();
            // 10.GiftCard
            AppConfig.giftCardServiceUrl = new StringBuilder(String.valueOf(AppConfig.baseUrl))
                    .append("jsonservice/GiftCard.aspx").toString();
            // 11..mytrain
            AppConfig.myTrainUrl = new StringBuilder(String.valueOf(AppConfig.baseUrl))
                    .append("mytrain/").toString();
            // 12.omsTrain
            AppConfig.omsTrainUrl = new StringBuilder(String.valueOf(AppConfig.baseUrl))
                    .append("omsTrain/").toString();
            // 13.Myelong
            AppConfig.myElongUrl = new StringBuilder(String.valueOf(AppConfig.baseUrl))
                    .append("myelong/").toString();
            // 14.Mtools
            AppConfig.mtoolsUrl = new StringBuilder(String.valueOf(AppConfig.baseUrl))
                    .append("mtools/").toString();
            // The suffix is empty, so this url is the bare base.
            AppConfig.clickRecordUrl = new StringBuilder(String.valueOf(AppConfig.baseUrl))
                    .append("").toString();
            // 16.User
            AppConfig.userUrl = new StringBuilder(String.valueOf(AppConfig.baseUrl))
                    .append("user/").toString();
            AppConfig.authorizeServiceUrl = new StringBuilder(String.valueOf(AppConfig.baseUrl))
                    .append("jsonservice/Authorize.aspx").toString();
            // 18.打车
            AppConfig.mtoolsTaxiUrl = new StringBuilder(String.valueOf(AppConfig.baseUrl))
                    .append("mtools/takeTaxi/").toString();
            // 19.打车我的
            AppConfig.myAccountTaxiUrl = new StringBuilder(String.valueOf(AppConfig.baseUrl))
                    .append("myelong/takeTaxi/").toString();
            AppConfig.hotelUrl = new StringBuilder(String.valueOf(AppConfig.baseUrl))
                    .append("hotel/").toString();
            AppConfig.mtoolsRentCarUrl = new StringBuilder(String.valueOf(AppConfig.baseUrl))
                    .append("mtools/rentCar/").toString();
            AppConfig.hotelServiceUrl = new StringBuilder(String.valueOf(AppConfig.baseUrl))
                    .append("hotel/").toString();
        }
    }

	/**
	 * Base64-decodes the text and decrypts it with defaultKey, returning UTF-8 text. Invalid
	 * Base64 gives null, while a decryption failure comes back from aesDecryptWith as "", so
	 * callers can get two different empty results.
	 */
	public static final String aesDecryptSafe(String data) {
        String password = null;
        try {
            password = aesDecryptWith(Base64.decode(data, Base64.NO_WRAP), defaultKey, zeroIv);
        } catch (Exception e) {
        }
        return password;
    }

	/**
	 * Encrypts source with a key made from text and returns Base64, or null. The key is cut to its
	 * first 16 characters or right-padded with "0" to 16, so "abc" becomes "abc" followed by
	 * thirteen zeros. A null or empty key leaves no key text, so the call returns null.
	 */
	public static final String aesEncryptKeyed(String source, String key) {
        String lastPassword = null;
        try {
            String name = null;
            if (!TextUtils.isEmpty(key)) {
                // the key is cut or zero-padded to 16 characters
                switch (key.length()) {
                case 16:
                    name = key;
                    break;
                default:
                    if (key.length() > 16) {
                        name = key.subSequence(0, 16).toString();
                    } else if (key.length() < 16) {
                        StringBuffer sb = new StringBuffer(key);
                        for (int i = 0; i < 16 - key.length(); i++) {
                            sb.append("0");
                        }
                        name = sb.toString();
                    }
                    break;
                }
            }
            // The key bytes use the platform default charset, so non-ASCII characters give more
            // than 16 bytes. AES accepts only 16, 24 or 32 bytes, and any other length ends in
            // null.
            lastPassword = aesEncryptWith(source, name.getBytes(), zeroIv);
        } catch (Exception e) {
        }
        return lastPassword;
    }
	
	/**
	 * Uses AES in CBC mode with PKCS7 padding, the default of PaddedBufferedBlockCipher, and
	 * returns Base64 without line breaks. Any failure, including a bad key length or a null
	 * source, returns null.
	 */
	private static final String aesEncryptWith(String source, byte[] key, byte[] iv) {
        String lastPassword = null;
        try {
            // A fresh cipher is built on each call, so no cipher state is shared between calls or
            // threads.
            BufferedBlockCipher localBufferedBlockCipher = new PaddedBufferedBlockCipher(
                    new CBCBlockCipher(new AESFastEngine()));
            localBufferedBlockCipher.init(true, new ParametersWithIV(
                    new KeyParameter(key), iv));
            byte[] arrayOfByte1 = null;
            byte[] arrayOfByte2 = source.getBytes("utf-8");
            int j = 0;
            // getOutputSize includes the final padded block: 5 input bytes give 16, and exactly 16
            // give 32, because a full block still gets a whole block of padding.
            byte[] arrayOfByte3 = new byte[localBufferedBlockCipher
                    .getOutputSize(arrayOfByte2.length)];
            int k = localBufferedBlockCipher.processBytes(arrayOfByte2, 0,
                    arrayOfByte2.length, arrayOfByte3, 0);
            int m = localBufferedBlockCipher.doFinal(arrayOfByte3, k);
            // processBytes may hold back the last block, so the real length is what it wrote plus
            // what doFinal added; j is 0, so the copy starts at the beginning.
            arrayOfByte1 = new byte[j + (k + m)];
            System.arraycopy(arrayOfByte3, 0, arrayOfByte1, j,
                    arrayOfByte1.length);
            // NO_WRAP keeps the Base64 on one line, matching the NO_WRAP decode in aesDecryptSafe.
            lastPassword = Base64.encodeToString(arrayOfByte1, Base64.NO_WRAP);
        } catch (Exception e) {
        }
        return lastPassword;
    }
    
	/**
	 * Reverses aesEncryptWith: data is the raw ciphertext, and the result is UTF-8 text, or ""
	 * when the key, IV, length or padding is wrong.
	 */
	private static final String aesDecryptWith(byte[] data, byte[] key, byte[] iv) {
        String lastPassword = "";
        try {
            BufferedBlockCipher localBufferedBlockCipher = new PaddedBufferedBlockCipher(
                    new CBCBlockCipher(new AESFastEngine()));
            localBufferedBlockCipher.init(false, new ParametersWithIV(
                    new KeyParameter(key), iv));
            byte[] arrayOfByte1 = null;
            // For decryption getOutputSize is an upper bound that still counts the padding.
            byte[] arrayOfByte2 = new byte[localBufferedBlockCipher
                    .getOutputSize(data.length)];
            int i = 0;
            int j = localBufferedBlockCipher.processBytes(data, 0,
                    data.length, arrayOfByte2, 0);
            int k = localBufferedBlockCipher.doFinal(arrayOfByte2, j);
            // Trimmed to the bytes actually produced, which drops the padding: 32 ciphertext bytes
            // of a 16-byte message yield 16.
            arrayOfByte1 = new byte[i + (j + k)];
            System.arraycopy(arrayOfByte2, 0, arrayOfByte1, i,
                    arrayOfByte1.length);
            lastPassword = new String(arrayOfByte1, "utf-8");
        } catch (Exception ex) {
        }
        return lastPassword;
    }
	
	/**
	 * Adds the activity to the shared stack after calling FileUtils.init; popActivity and
	 * peekActivity read the same stack in last-in, first-out order.
	 */
	public static final void pushActivity(Activity activity) {
        String className = "" + activity.getClass().getName();
        FileUtils.init();
		if (activityStack != null) {
			activityStack.push(activity);
		}
	}
	
	/**
	 * Removes and returns the most recently pushed activity, or returns null when the stack is
	 * empty.
	 */
	public static final Activity popActivity() {
        Activity lastActivity = null;
        if (!activityStack.isEmpty()) {
            lastActivity = activityStack.pop();
        }
        return lastActivity;
    }
	
	/**
	 * Works like popActivity but leaves the activity on the stack.
	 */
	public static final Activity peekActivity() {
        Activity lastActivity = null;
        if (!activityStack.isEmpty()) {
            lastActivity = activityStack.peek();
        }
        return lastActivity;
    }
	
	/**
	 * Looks for a launcher favourite titled with the app name through the first launcher settings
	 * provider, and tries the second provider only if that query returns no cursor. Any exception,
	 * such as a missing provider or permission, gives false.
	 */
	public static final boolean hasLauncherShortcut(Context context) {
        boolean haveSG = false;
        final String AUTHORITY = "com.android.launcher.settings";
        final String AUTHORITY2 = "com.android.launcher2.settings";

        try {
            ContentResolver cr = context.getContentResolver();
            Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
                    + "/favorites?notify=true");
            Cursor c = cr.query(CONTENT_URI, new String[] { "title",
                    "iconResource" }, "title=?", new String[] { context
                    .getString(R.string.app_name) }, null);
            if (c == null) {
                CONTENT_URI = Uri.parse("content://" + AUTHORITY2
                        + "/favorites?notify=true");
                c = cr.query(CONTENT_URI, new String[] { "title",
                        "iconResource" }, "title=?", new String[] { context
                        .getString(R.string.app_name) }, null);
            }
            if (c != null && c.getCount() > 0) {
                c.close();
                haveSG = true;
            } else {
                haveSG = false;
            }
        } catch (Exception err) {
            haveSG = false;
        }
        return haveSG;
    }
	
	/**
	 * Broadcasts an install-shortcut request named and iconed after the app. Its launch intent
	 * targets the runtime class of context, so the caller should be the activity the shortcut is
	 * meant to open. The duplicate extra is false, and errors are swallowed.
	 */
	public static final void createShortcut(Context context) {

        try {

            Intent addShortcutIntent = new Intent(
                    "com.android.launcher.action.INSTALL_SHORTCUT");

            addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context
                    .getResources().getString(R.string.app_name));
            addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                    Intent.ShortcutIconResource.fromContext(context,
                            R.drawable.icon));
            addShortcutIntent.putExtra("duplicate", false);

            Intent myIntent = new Intent(Intent.ACTION_MAIN);
            myIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            myIntent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
            myIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            myIntent.setAction(Intent.ACTION_MAIN);
            myIntent.setClass(context, context.getClass());

            addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, myIntent);
            context.sendBroadcast(addShortcutIntent);
        } catch (Exception e) {
        }
    }
	
	/**
	 * Hides the keyboard 50 ms later through HideSoftInputTask, and only if the input method
	 * manager reports itself active.
	 */
	public static final void hideKeyboardDelayed(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isActive = imm.isActive();
        if (isActive) {
            Timer timer = new Timer();
            // Each call creates its own Timer, and the task runs on that Timer's background
            // thread, not the UI thread.
            timer.schedule(new HideSoftInputTask(context, view), 50);
        }
    }
	
	/**
	 * Hides the keyboard attached to view's window; HIDE_NOT_ALWAYS leaves a keyboard that was
	 * opened with SHOW_FORCED on screen.
	 */
	public static final void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }
	
	/**
	 * Starts cls with FLAG_ACTIVITY_CLEAR_TOP, so when cls is already in the task, the activities
	 * above it are finished and it receives the intent, with an "exit" extra set to true for it to
	 * read.
	 */
	public static final void startClearTop(Context context, Class<?> cls) {
		Intent intent = new Intent();
		intent.setClass(context, cls);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("exit", true);
		context.startActivity(intent);
	}
	
	/**
	 * Variant of showMultiCheckPopup whose rows are chosen by tapping and which has no confirm or
	 * cancel buttons. A negative selectedIndex checks and scrolls to row 0 instead of leaving
	 * nothing checked. Taps go to PopupCheckedItemClickListener along with the list view, and both
	 * the close image and the popup's root view dismiss it.
	 */
	public static final void showAutoSelectPopup(
            final Activity activity,
            final int type,
            CharSequence title,
            BaseAdapter adapter,
            int selectedIndex,
            IndexedArgsCallback callback) {
        View popContent = LayoutInflater.from(activity).inflate(
                R.layout.popup_multicheck_list_auto_select, null);
        final PopupWindow popupWindow = new PopupWindow(popContent,
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        // 动画效果
        popupWindow.setAnimationStyle(R.style.popoutwindow_animation);

        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);

        // 设置弹出窗体的背景
        popupWindow.setBackgroundDrawable(dw);
        if (title != null) {
            ((TextView) popContent.findViewById(R.id.bottom_popup_title))
                    .setText(title);
        }
        ListView listView = ((ListView) popContent
                .findViewById(R.id.popup_multicheck_list));
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(adapter);
        if (selectedIndex >= 0) {
            listView.setItemChecked(selectedIndex, true);
            listView.setSelection(selectedIndex);
        } else {
            listView.setItemChecked(0, true);
            listView.setSelection(0);
        }
        popupWindow.showAtLocation(
                activity.getWindow().getDecorView(),
                Gravity.CENTER, 0, 0);
        listView
                .setOnItemClickListener(new PopupCheckedItemClickListener(
                        popupWindow, callback, type, listView));
        ImageView closeBtn = (ImageView) popContent
                .findViewById(R.id.bottom_popup_auto_select_close);
        closeBtn.setVisibility(View.VISIBLE);
        closeBtn.setOnClickListener(new PopupDismissListener(popupWindow));
        popContent.setOnClickListener(new PopupDismissListener(popupWindow));
    }
	
	/**
	 * Base64-decodes the text and turns the bytes into an image through the instrumented
	 * decodeStream. Invalid Base64 makes Base64.decode throw IllegalArgumentException out of this
	 * method.
	 */
	public static Bitmap decodeBitmap(String imgStr) {
        byte[] imgByte = Base64.decode(imgStr, Base64.NO_WRAP);
        // ByteArrayInputStream Implements a InputStream that uses a byte array
        // as the
        // source for this stream.
        ByteArrayInputStream inputStream = new ByteArrayInputStream(imgByte, 0,
                imgByte.length);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(
                imgByte.length);
        Bitmap bitmap = null;
        try {
            outputStream.write(imgByte);
            bitmap = NBSBitmapFactoryInstrumentation.decodeStream(inputStream);
        } catch (IOException e) {
            return bitmap;
        }
        return bitmap;
    }

	/**
	 * Saves the bitmap as a quality-100 JPEG named ordersuccess.jpg, at the external storage root
	 * when it is mounted and otherwise in the app's files directory, replacing any earlier copy.
	 * It then hands that path and shareTitle to ShareHelper. Write errors are swallowed, so
	 * sharing starts even if the file was not written.
	 */
	public static void shareBitmap(Activity activity, Bitmap bitmap, String shareTitle) {
        String savePath = null;
        if (Environment.MEDIA_MOUNTED
                .equals(Environment.getExternalStorageState())
                && Environment.getExternalStorageDirectory().exists()) {
            savePath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
        } else {
            savePath = activity.getApplication().getFilesDir()
                    .getAbsolutePath();
        }
        String fileUrl = savePath + "/" + "ordersuccess.jpg";
        File dFile = new File(fileUrl);
        try {
            if (!dFile.exists()) {
                dFile.createNewFile();
            }
            FileOutputStream fout = new FileOutputStream(dFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
            fout.flush();
            fout.close();
        } catch (Exception e) {
        }
        ShareHelper sharHelper = new ShareHelper(activity, fileUrl);
        // 分享到
        sharHelper.share("", shareTitle, activity);
    }
	
	/**
	 * Renders the whole scroll content, not just the visible part: the bitmap takes the scroll
	 * view's width and the summed height of its children. An unmeasured view gives zero width or
	 * height, which createBitmap rejects with IllegalArgumentException.
	 */
	public static Bitmap captureScrollView(ScrollView srollView) {
        int h = 0;
        Bitmap bitmap = null;
        // 获取scrollview实际高度
        for (int i = 0; i < srollView.getChildCount(); i++) {
            // Only direct children are summed.
            h += srollView.getChildAt(i).getHeight();
        }
        // 创建对应大小的bitmap
        bitmap = Bitmap.createBitmap(srollView.getWidth(), h,
                Bitmap.Config.ARGB_8888);
        srollView.draw(new Canvas(bitmap));

        return bitmap;
    }

    /**
     * 获得屏幕宽度
     */
    public static int getScreenWidth() {
        // Returns the width of the default display of TabHomeActivity.instance, or 0 when that
        // activity is not set.
        int width = 0;
        Activity activity = TabHomeActivity.instance;
        if (activity != null) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            if (display != null) {
                width = display.getWidth();
            }
        }
        return width;
    }

    /**
     * 获得屏幕高度
     */
    public static int getScreenHeight() {
        int height = 0;
        // Same as getScreenWidth, but returns the height.
        Activity activity = TabHomeActivity.instance;
        if (activity != null) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            if (display != null) {
                height = display.getHeight();
            }
        }
        return height;

    }
    
    /**
     * 校验身份证是否有误（15位或者18位）
     */
    public static IdCard validateIdCard(String idCardNumber) {
        // Checks a 15- or 18-character ID number and returns an IdCard whose description holds the
        // reason when it fails. The steps run in order: length, digits in the 17-character body,
        // birth date, region code, and, for 18 characters, the check character. On success the
        // number and a yyyy-MM-dd birthday are set.
        IdCard idCard = new IdCard();
        String Ai = "";
        String idCardNum = idCardNumber.trim();
        // 判断号码的长度 15位或18位
        if (idCardNum == null || "".equals(idCardNum)) {
            idCard.setIdCardDesc("身份证号码为空");
            idCard.setValid(false);
        } else if (idCardNum.length() != 15 && idCardNum.length() != 18) {
            idCard.setIdCardDesc("身份证号码长度应该为15位或18位");
            idCard.setValid(false);
        } else {

            // The body is the first 17 characters. A 15-digit number gets "19" inserted after its
            // sixth digit to reach 17, which also gives its two-digit birth year a 19 prefix.
            if (idCardNum.length() == 18) {
                Ai = idCardNum.substring(0, 17);
            } else if (idCardNum.length() == 15) {
                Ai = idCardNum.substring(0, 6) + "19"
                        + idCardNum.substring(6, 15);
            }
            // For 18 characters only the body is tested here, so a final "X" passes this step and
            // is judged later against the check character.
            if (AppUtils.isDigits(Ai) == false) {
                idCard.setIdCardDesc("身份证15位号码都应为数字;18位号码除最后一位外，都应为数字");
                idCard.setValid(false);
            } else {
                // 判断出生日期是否有效
                String strYear = Ai.substring(6, 10);// 年份
                String strMonth = Ai.substring(10, 12);// 月份
                String strDay = Ai.substring(12, 14);// 日期
                String strDate = strYear + "-" + strMonth + "-" + strDay;
                SimpleDateFormat cal = new SimpleDateFormat("yyyy-MM-dd");
                // Non-lenient parsing rejects dates such as month 13 or 30 February instead of
                // rolling them over.
                cal.setLenient(false);
                try {
                    Date date = cal.parse(strDate);
                    Calendar birthCal = CalendarUtils.getBeijingCalendar();
                    birthCal.setTime(date);
                    Calendar nowCal = CalendarUtils.getBeijingCalendar();
                    // A birth date later than the current time fails.
                    if (birthCal.after(nowCal)) {
                        idCard.setIdCardDesc("身份证出生年月日不能大于当前日期");
                        idCard.setValid(false);
                        return idCard;
                    }
                } catch (ParseException e) {
                    idCard.setIdCardDesc("身份证出生年月日不是合法日期");
                    idCard.setValid(false);
                    return idCard;
                }

                // 判断地区的编码是否有效
                String strProvice = Ai.substring(0, 6);

                // The first six digits must equal 810000, 710000 or 820000, or lie from 110000 to
                // 659004 inclusive.
                int proviceVal = Integer.parseInt(strProvice);
                if (proviceVal == 810000 || proviceVal == 710000
                        || proviceVal == 820000
                        || (proviceVal <= 659004 && proviceVal >= 110000)) {
                } else {
                    idCard.setIdCardDesc("输入的身份证号码地域编码不符合大陆和港澳台规则");
                    idCard.setValid(false);
                    return idCard;
                }

                // 加权因子
                String Wi[] = {"7", "9", "10", "5", "8", "4", "2", "1", "6",
                        "3", "7", "9", "10", "5", "8", "4", "2"};
                // 校验位
                String lastCheckBit[] = {"1", "0", "X", "9", "8", "7", "6",
                        "5", "4", "3", "2"};

                // Each body digit is multiplied by the weight at its position, and the sum modulo
                // 11 picks the check character. Example: seventeen 1s give a weight sum of 100,
                // and 100 mod 11 = 1 selects "0".
                int nTemp = 0, i = 0;
                for (i = 0; i < 17; i++) {
                    nTemp += Integer.parseInt(String.valueOf(Ai.charAt(i)))
                            * Integer.parseInt(Wi[i]);
                }
                int checkBitKey = nTemp % 11;

                Ai = Ai + lastCheckBit[checkBitKey];
                if (idCardNum.length() == 18) {
                    // Compared ignoring case, so a final "x" matches a computed "X".
                    if (Ai.equalsIgnoreCase(idCardNum)) {
                        idCard.setIdCardDesc("");
                        idCard.setValid(true);
                        idCard.setIdCardNumber(idCardNum);
                        idCard.setBirthday(strDate);
                        return idCard;
                    } else {
                        idCard.setIdCardDesc("身份证无效，不是合法的身份证号码");
                        idCard.setValid(false);
                        return idCard;
                    }
                } else if (idCardNum.length() == 15) {
                    // A 15-digit number has no check character to compare, so it passes once its
                    // date and region are valid.
                    idCard.setIdCardDesc("");
                    idCard.setValid(true);
                    idCard.setIdCardNumber(idCardNum);
                    idCard.setBirthday(strDate);
                    return idCard;
                } else {
                    idCard.setIdCardDesc("解析身份证发生错误");
                    idCard.setValid(false);
                    return idCard;
                }
            }
        }
        return idCard;
    }

    /**
     * 全角转为半角
     */
    public static String toHalfWidth(String contents) {
        // Maps the ideographic space U+3000 to an ASCII space, and shifts the full-width forms
        // U+FF01 to U+FF5E down by 65248 to ASCII 33 to 126; all other characters stay unchanged.
        // Example: full-width A, 65313, becomes 65, which is 'A'.
        char[] charArray = contents.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            // 全角空格转为半角
            if (charArray[i] == 12288) {
                charArray[i] = (char) 32;
            }
            // 全角字符串转为半角
            else if (charArray[i] > 65280 && charArray[i] < 65375) {
                charArray[i] = (char) (charArray[i] - 65248);
            }
        }
        return new String(charArray);
    }
	
}
