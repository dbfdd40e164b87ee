/*
 * Builds android.os.Message objects from pooled instances, with the type in what, an optional
 * integer in arg1 and an optional object in obj. The error and result variants put a Result in obj
 * carrying an error code and message, an attached object, or both.
 */
package unnamed;

import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.http.BusinessResponse;

public class MessageFactory {

    public static Message createResponseMessage(int msgType, BusinessResponse response) {
        // The response's error code and message are copied into the Result, so the same path
        // serves success and failure responses.
        return createErrorMessage(msgType, response.getErrorCode(), response.getErrorMsg());
    }

    public static Message createErrorMessage(int msgType, String errorCode, String errorMsg) {
        Message message = createMessage(msgType);
        Result result = new Result();
        result.error = errorMsg;
        result.errorCode = errorCode;
        message.obj = result;
        return message;
    }

    public static Message createErrorMessageWithObj(int msgType, String errorCode, String errorMsg, Object o) {
        Message message = createMessage(msgType);
        Result result = new Result();
        result.error = errorMsg;
        result.errorCode = errorCode;
        result.setObj(o);
        message.obj = result;
        return message;
    }

    public static Message createResponseMessageWithObj(int msgType, BusinessResponse response, Object o) {
        return createErrorMessageWithObj(msgType, response.getErrorCode(), response.getErrorMsg(), o);
    }

    public static Message createMessage(int msgType) {
        // Message.obtain reuses a pooled instance where one is free, so every field not set here
        // keeps its default.
        Message message = Message.obtain();
        message.what = msgType;
        return message;
    }

    public static Message createMessageWithArg(int msgType, int arg) {
        Message message = createMessage(msgType);
        message.arg1 = arg;
        return message;
    }

    public static Message createMessageWithObj(int msgType, Object o) {
        Message message = createMessage(msgType);
        message.obj = o;
        return message;
    }

    public static Message createMessageWithArgAndObj(int msgType, int arg, Object o) {
        // The object is set first by createMessageWithObj, then arg1 is added on top.
        Message message = createMessageWithObj(msgType, o);
        message.arg1 = arg;
        return message;
    }

    public static Message createResultMessage(int what, Object o) {
        Message message = createMessage(what);
        // The Result carries only the object; its error fields are left unset.
        Result result = new Result();
        result.setObj(o);
        message.obj = result;
        return message;
    }

    // ---- camera area: a message whose arg is an error code the SDK hands as text ----

    /** The code as arg1 (0 when it is no number). */
    public static Message createMessageWithArg(int msgType, String code) {
        int arg;
        try {
            arg = Integer.parseInt(code);
        } catch (NumberFormatException e) {
            arg = 0;
        }
        // Example: "-3" gives -3 and "abc" gives 0. Surrounding spaces also give 0, because
        // parseInt does not trim. A null code throws NumberFormatException in parseInt and so
        // becomes 0 as well.
        return createMessageWithArg(msgType, arg);
    }
}
