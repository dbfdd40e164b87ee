/*
 * Bridges an air-conditioner IR remote controller to React Native JavaScript: calls arrive as
 * @ReactMethod methods and answers go back through Callback arguments. getIRDataById or
 * testIRDataById must succeed first, because the success handler creates the shared mKKACManager
 * and loads the first returned IrData into it. Until then every other method throws a
 * NullPointerException on the null manager. That exception is caught and printed, and the callback
 * is never invoked. Later state reads and changes all act on that one manager instance, so a new
 * lookup re-initialises the same state seen by every caller.
 */
package com.tuya.kookong;

import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.hzy.tvmao.KKACZipManagerV2;
import com.hzy.tvmao.KookongSDK;
import com.hzy.tvmao.interf.IRequestResult;
import com.hzy.tvmao.ir.ac.ACStateV2;
import com.kookong.app.data.IrData;
import com.kookong.app.data.IrDataList;

import java.util.List;

import unnamed.ReactDataConverter;

/**
 * Registered with React Native under the name from getName. Every public method other than getName
 * is callable from JavaScript, and each wraps its work in try/catch so that no exception crosses
 * the bridge.
 */
public class BaseACManager extends ReactContextBaseJavaModule {

  /**
   * Returned by getName, so JavaScript reaches this module under this string, not under the class
   * name.
   */
  private static final String TAG = "KKACZipManagerV2";

  /**
   * The first IrData of the most recent successful lookup. It is overwritten on each success and
   * otherwise only read when it is passed to the manager and the converter.
   */
  private IrData mIrData;

  /**
   * Null until the first successful IR lookup, then created once and reused. Later lookups call
   * initIRData on the same instance instead of building a new one.
   */
  private KKACZipManagerV2 mKKACManager;

  public BaseACManager(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return TAG;
  }


  @ReactMethod
  public void getACStateV2InString(Callback callback) {
    try {
      // The returned string is the same value that setACStateV2FromString later accepts under the
      // "acState" key, so JavaScript can save and restore state.
      callback.invoke(mKKACManager.getACStateV2InString());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @ReactMethod
  public void getACStateV2InMap(Callback callback) {
    try {
      WritableMap writableMap = Arguments.createMap();
      // Power is reported as true only when getPowerState returns 0. Any other value, such as 1,
      // is reported as false.
      writableMap.putBoolean("power", mKKACManager.getPowerState() == 0);// whether air-conditioning power is on
      writableMap.putInt("temp", mKKACManager.getCurTemp());// air conditioning temp
      writableMap.putInt("model", mKKACManager.getCurModelType());// air conditioning model
      writableMap.putInt("speed", mKKACManager.getCurWindSpeed());// air conditioning speed
      writableMap.putInt("direct", mKKACManager.getCurUDDirect());// air conditioning direct
      writableMap.putString("directType", mKKACManager.getCurUDDirectType().toString());// air conditioning direct type
      // Both byte arrays are hex-encoded by byte2Hexstr. A null array throws inside the try, so
      // the whole map is dropped and the callback does not run.
      writableMap.putString("keyCode", byte2Hexstr(mKKACManager.getACKeyIr()));// air conditioning curr key code
      writableMap.putString("irCode", byte2Hexstr(mKKACManager.getAcParams()));// air conditioning ir code
      writableMap.putString("acState", mKKACManager.getACStateV2InString());//air conditioning state string
      // Always false here, whatever isTimeingCanUse would return. JavaScript needs the separate
      // isTimeingCanUse call for the manager's answer.
      writableMap.putBoolean("isTimingCanUse", false);// air conditioning isTimingCanUse
      writableMap.putBoolean("isTempCanControl", mKKACManager.isTempCanControl());//air conditioning temp can control
      writableMap.putBoolean("isWindSpeedCanControl", mKKACManager.isWindSpeedCanControl());//air conditioning wind speed can control
      callback.invoke(writableMap);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @ReactMethod
  public void setACStateV2FromString(ReadableMap readableMap) {
    try {
      String key = "acState";
      // The map must carry the string key "acState". The value is expected to come from
      // getACStateV2InString.
      String acState = readableMap.getString(key);
      mKKACManager.setACStateV2FromString(acState);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @ReactMethod
  public void stateIsEmpty(Callback callback) {
    try {
      callback.invoke(mKKACManager.stateIsEmpty());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @ReactMethod
  public void changePowerState() {
    try {
      mKKACManager.changePowerState();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @ReactMethod
  public void getPowerState(Callback callback) {
    try {
      callback.invoke(mKKACManager.getPowerState());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @ReactMethod
  public void getCurModelType(Callback callback) {
    try {
      callback.invoke(mKKACManager.getCurModelType());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @ReactMethod
  public void changeACModel() {
    try {
      mKKACManager.changeACModel();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @ReactMethod
  public void changeACTargetModel(ReadableMap map, Callback callback) {
    try {
      // The "model" key must hold an int. A missing key throws and is caught, so the callback is
      // skipped.
      callback.invoke(mKKACManager.changeACTargetModel(map.getInt("model")));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @ReactMethod
  public void isContainsTargetModel(ReadableMap map, Callback callback) {
    try {
      callback.invoke(mKKACManager.isContainsTargetModel(map.getInt("model")));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @ReactMethod
  public void getCurUDDirectType(Callback callback) {
    try {
      callback.invoke(mKKACManager.getCurUDDirectType().name());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @ReactMethod
  public void changeUDWindDirect(ReadableMap map) {
    try {
      String windDirect = map.getString("windDirect");
      // The incoming string is matched against the enum constant names FIX and SWING. Any other
      // value, including null, which TextUtils.equals treats as unequal, changes nothing and
      // raises no error.
      if (TextUtils.equals(windDirect, ACStateV2.UDWindDirectKey.UDDIRECT_KEY_FIX.name())) {
        mKKACManager.changeUDWindDirect(ACStateV2.UDWindDirectKey.UDDIRECT_KEY_FIX);
      } else if (TextUtils.equals(windDirect, ACStateV2.UDWindDirectKey.UDDIRECT_KEY_SWING.name())) {
        mKKACManager.changeUDWindDirect(ACStateV2.UDWindDirectKey.UDDIRECT_KEY_SWING);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @ReactMethod
  public void setTargetUDWindDirect(ReadableMap map, Callback callback) {
    try {
      // Unlike changeUDWindDirect, this method reads "windDirect" as an int, so the same key
      // carries a different type here.
      callback.invoke(mKKACManager.setTargetUDWindDirect(map.getInt("windDirect")));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @ReactMethod
  public void getCurUDDirect(Callback callback) {
    try {
      callback.invoke(mKKACManager.getCurUDDirect());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @ReactMethod
  public void getUDWindDirectList(Callback callback) {
    try {
      // Each Integer is unboxed into the WritableArray. A null element would throw, and the
      // callback would not be invoked.
      List<Integer> list = mKKACManager.getUDWindDirectList();
      WritableArray writableArray = Arguments.createArray();
      for (int value : list) {
        writableArray.pushInt(value);
      }
      callback.invoke(writableArray);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @ReactMethod
  public void isTempCanControl(Callback callback) {
    try {
      callback.invoke(mKKACManager.isTempCanControl());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @ReactMethod
  public void getCurTemp(Callback callback) {
    try {
      callback.invoke(mKKACManager.getCurTemp());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @ReactMethod
  public void increaseTmp(Callback callback) {
    try {
      callback.invoke(mKKACManager.increaseTmp());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @ReactMethod
  public void setTargetTemp(ReadableMap map, Callback callback) {
    try {
      callback.invoke(mKKACManager.setTargetTemp(map.getInt("temp")));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @ReactMethod
  public void decreaseTmp(Callback callback) {
    try {
      callback.invoke(mKKACManager.decreaseTmp());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @ReactMethod
  public void getMinTemp(Callback callback) {
    try {
      callback.invoke(mKKACManager.getMinTemp());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @ReactMethod
  public void getMaxTemp(Callback callback) {
    try {
      callback.invoke(mKKACManager.getMaxTemp());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @ReactMethod
  public void isWindSpeedCanControl(Callback callback) {
    try {
      callback.invoke(mKKACManager.isWindSpeedCanControl());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @ReactMethod
  public void getCurWindSpeed(Callback callback) {
    try {
      callback.invoke(mKKACManager.getCurWindSpeed());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @ReactMethod
  public void changeWindSpeed(Callback callback) {
    try {
      callback.invoke(mKKACManager.changeWindSpeed());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @ReactMethod
  public void setTargetWindSpeed(ReadableMap map, Callback callback) {
    try {
      // The target speed is read from the key "mode", not "speed".
      callback.invoke(mKKACManager.setTargetWindSpeed(map.getInt("mode")));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @ReactMethod
  public void isExpandCanUse(ReadableMap map, Callback callback) {
    try {
      // Each of the following expand-key queries reads a single int from the map under its own
      // key: "function", "power", "model", "state" or "key".
      callback.invoke(mKKACManager.isExpandCanUse(map.getInt("function")));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @ReactMethod
  public void isUsedAtCurPower(ReadableMap map, Callback callback) {
    try {
      callback.invoke(mKKACManager.isUsedAtCurPower(map.getInt("power")));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @ReactMethod
  public void isUsedAcCurModel(ReadableMap map, Callback callback) {
    try {
      callback.invoke(mKKACManager.isUsedAcCurModel(map.getInt("model")));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @ReactMethod
  public void getExpandKeyState(ReadableMap map, Callback callback) {
    try {
      callback.invoke(mKKACManager.getExpandKeyState(map.getInt("state")));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @ReactMethod
  public void changeExpandKeyState(ReadableMap map) {
    try {
      mKKACManager.changeExpandKeyState(map.getInt("state"));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @ReactMethod
  public void isExpandKeyCanClose(ReadableMap map, Callback callback) {
    try {
      callback.invoke(mKKACManager.isExpandKeyCanClose(map.getInt("key")));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @ReactMethod
  public void isSingleStateKey(ReadableMap map, Callback callback) {
    try {
      callback.invoke(mKKACManager.isSingleStateKey(map.getInt("key")));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @ReactMethod
  public void isMoreTwoStateKey(ReadableMap map, Callback callback) {
    try {
      callback.invoke(mKKACManager.isMoreTwoStateKey(map.getInt("key")));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @ReactMethod
  public void getExpandKeySupportModel(ReadableMap map, Callback callback) {
    try {
      // Builds an int array from the returned list the same way getUDWindDirectList does.
      List<Integer> list = mKKACManager.getExpandKeySupportModel(map.getInt("model"));
      WritableArray writableArray = Arguments.createArray();
      for (int value : list) {
        writableArray.pushInt(value);
      }
      callback.invoke(writableArray);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @ReactMethod
  public void isTimeingCanUse(Callback callback) {
    try {
      callback.invoke(mKKACManager.isTimeingCanUse());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @ReactMethod
  public void isHsBeenSet(Callback callback) {
    try {
      callback.invoke(mKKACManager.isHsBeenSet());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @ReactMethod
  public void operateTimeing(ReadableMap map) {
    try {
      // Every timing method reads the same int key "fid" to pick which timer it works on.
      int fid = map.getInt("fid");
      mKKACManager.operateTimeing(fid);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @ReactMethod
  public void getDisplayTime(ReadableMap map, Callback callback) {
    try {
      int fid = map.getInt("fid");
      callback.invoke(mKKACManager.getDisplayTime(fid));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @ReactMethod
  public void increaseTime(ReadableMap map, Callback callback) {
    try {
      int fid = map.getInt("fid");
      callback.invoke(mKKACManager.increaseTime(fid));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @ReactMethod
  public void decreaseTime(ReadableMap map, Callback callback) {
    try {
      int fid = map.getInt("fid");
      callback.invoke(mKKACManager.decreaseTime(fid));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @ReactMethod
  public void getTimeingEndTime(ReadableMap map, Callback callback) {
    try {
      int fid = map.getInt("fid");
      callback.invoke(mKKACManager.getTimeingEndTime(fid));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @ReactMethod
  public void getIRDataById(ReadableMap map, final Callback hasIr, final Callback noIr) {
    try {
      // Both keys must be present. A wrong type or missing key throws, and the catch below reports
      // it through noIr.
      int deviceType = map.getInt("deviceType");//device, int, IR equipment code
      // This method reads "rid", while testIRDataById reads "rids" for the same purpose.
      String rids = map.getString("rid");// device, string, IR ID obtained from match
      KookongSDK.getIRDataById(rids, deviceType, true, new IRequestResult() {
        @Override
        public void onSuccess(String customFlag, Object object) {
          // The result object is cast to IrDataList. Any other type throws inside the listener,
          // outside handleIrData's own logic.
          handleIrData(customFlag, (IrDataList) object);
        }

        @Override
        public void onFail(Integer errorCode, String errMsg) {
          // Only the message is forwarded; errorCode is ignored.
          noIr.invoke(ReactDataConverter.convertError(errMsg));
        }

        public void handleIrData(String customFlag, IrDataList object) {
          List<IrData> irDataList = object.getIrDataList();
          // Only the first entry is used. An empty list throws IndexOutOfBoundsException here, and
          // then neither hasIr nor noIr is invoked from this handler.
          mIrData = irDataList.get(0);
          // The manager must exist before initIRData. Skipping this call on the first lookup would
          // throw a NullPointerException.
          initmKKACManager();
          mKKACManager.initIRData(mIrData);
          // hasIr runs only after the manager holds the new data, so JavaScript can call state
          // methods as soon as it is notified.
          hasIr.invoke(ReactDataConverter.convertIrData(mIrData));
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
      // Reached only for exceptions thrown synchronously while reading the map or starting the
      // request. e.getMessage() may be null.
      noIr.invoke(ReactDataConverter.convertError(e.getMessage()));
    }
  }

  @ReactMethod
  public void testIRDataById(ReadableMap map, final Callback hasIr, final Callback noIr) {
    try {
      int deviceType = map.getInt("deviceType");//device, int, IR equipment code
      // Same flow as getIRDataById, except the id list is read from the "rids" key and the request
      // goes through testIRDataById.
      String rids = map.getString("rids");// device, string, IR ID obtained from match
      KookongSDK.testIRDataById(rids, deviceType, true, new IRequestResult() {
        @Override
        public void onSuccess(String customFlag, Object object) {
          handleIrData(customFlag, (IrDataList) object);
        }

        @Override
        public void onFail(Integer errorCode, String errMsg) {
          noIr.invoke(ReactDataConverter.convertError(errMsg));
        }

        public void handleIrData(String customFlag, IrDataList object) {
          List<IrData> irDataList = object.getIrDataList();
          // As in getIRDataById, the first IrData replaces mIrData and re-initialises the shared
          // manager.
          mIrData = irDataList.get(0);
          initmKKACManager();
          mKKACManager.initIRData(mIrData);
          hasIr.invoke(ReactDataConverter.convertIrData(mIrData));
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
      noIr.invoke(ReactDataConverter.convertError(e.getMessage()));
    }
  }

  /**
   * Lazy creation keeps one manager for the module's lifetime. It is called only from the lookup
   * success handlers.
   */
  private void initmKKACManager() {
    if (mKKACManager == null) {
      mKKACManager = new KKACZipManagerV2();
    }
  }

  @ReactMethod
  public void timeingCheck() {
        try {
          // Like the other delegating methods, this does nothing but print a NullPointerException
          // if no IR data has loaded yet.
          mKKACManager.timeingCheck();
        } catch (Exception e) {
          e.printStackTrace();
        }
    }

  /**
   * 字节转换为16进制
   */
  private static String byte2Hexstr(byte[] b) {
    // Each byte yields exactly two characters, so the capacity is b.length * 2. A null array
    // throws a NullPointerException here.
    StringBuilder sb = new StringBuilder(b.length * 2);
    for (int i = 0; i < b.length; i++) {
      // The shift sign-extends negative bytes, so the mask is needed. For byte -1 (0xFF), -1 >> 4
      // is -1, and -1 & 0x0f is 15, giving 'F'. Byte 0x3A gives 3 then 10, so the result is "3A".
      sb.append(getHexChar((b[i] >> 4) & 0x0f));
      sb.append(getHexChar((b[i]) & 0x0f));
    }
    return sb.toString();
  }

  private static char getHexChar(int i) {
    // Values 0 to 9 map to '0' to '9', and 10 to 15 map to 'A' to 'F'. For example, 12 gives 12 -
    // 10 + 'A' = 'C'. Inputs are always 0 to 15 because of the callers' 0x0f mask.
    return (char) (i >= 0 && i < 10 ? i + '0' : i - 10 + 'A');
  }


}
