/*
 * Receives callbacks from the push SDK through XGPushBaseReceiver: results of register,
 * unregister, tag set and tag delete, notifications shown or clicked, and pass-through text
 * messages. Every callback except onTextMessage returns early on a null context, and on a null
 * result object where one is passed. The callbacks then build a status text from the SDK error
 * code or action type, and several of them write it to the log under LogTag through ToolLog.
 */
package com.solvodex.yuanhe.receiver;

import android.content.Context;
import android.util.Log;

import com.solvodex.yuanhe.utils.ToolLog;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver extends XGPushBaseReceiver {
  /**
   * Tag for the debug lines from the status callbacks; onTextMessage also passes it to
   * android.util.Log directly.
   */
  public static final String LogTag = "TPushReceiver";

  @Override
  public void onNotifactionShowedResult(Context context,
                                        XGPushShowedResult notifiShowedRlt) {
    if (context == null || notifiShowedRlt == null) {
      return;
    }

    //获取推送过来的消息内容
    String customContentString = notifiShowedRlt.getCustomContent();
    // Logs the raw custom-content string through ToolLog.e, tagged with the full class name
    // instead of LogTag.
    ToolLog.e("com.solvodex.yuanhe.receiver.MessageReceiver中接收信鸽推送过来的消息====", customContentString);
    long id = notifiShowedRlt.getMsgId();
    String content = notifiShowedRlt.getContent();
    String title = notifiShowedRlt.getTitle();
    // Any exception from parsing, such as one caused by malformed text, is caught and printed, so
    // a bad payload does not escape the callback.
    try {
      new JSONObject(customContentString);
    }catch (Exception e ){
      e.printStackTrace();
    }
  }



  @Override
  public void onUnregisterResult(Context context, int errorCode) {
    if (context == null) {
      return;
    }
    String text = "";
    // Only XGPushBaseReceiver.SUCCESS counts as success; any other code is added to the failure
    // text so it appears in the log.
    if (errorCode == XGPushBaseReceiver.SUCCESS) {
      text = "反注册成功";
    } else {
      text = "反注册失败" + errorCode;
    }
    ToolLog.d(LogTag, text);
  }

  @Override
  public void onSetTagResult(Context context, int errorCode, String tagName) {
    if (context == null) {
      return;
    }
    String text = "";
    // The tag name is wrapped in quotes in both outcomes, and the failure text also carries the
    // error code.
    if (errorCode == XGPushBaseReceiver.SUCCESS) {
      text = "\"" + tagName + "\"设置成功";
    } else {
      text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
    }
    ToolLog.d(LogTag, text);
  }

  @Override
  public void onDeleteTagResult(Context context, int errorCode, String tagName) {
    if (context == null) {
      return;
    }
    String text = "";
    // Same success test as the other result callbacks, with the quoted tag name in both texts.
    if (errorCode == XGPushBaseReceiver.SUCCESS) {
      text = "\"" + tagName + "\"删除成功";
    } else {
      text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
    }


  }

  @Override
  public void onNotifactionClickedResult(Context context,
                                         XGPushClickedResult message) {
    if (context == null || message == null) {
      return;
    }
    String text = "";
    // Action types other than clicked or deleted leave text empty.
    if (message.getActionType() == XGPushClickedResult.NOTIFACTION_CLICKED_TYPE) {
      // 通知在通知栏被点击
      text = "通知被打开 :" + message;
    } else if (message.getActionType() == XGPushClickedResult.NOTIFACTION_DELETED_TYPE) {
      // 通知被清除
      text = "通知被清除 :" + message;
    }
  }

  @Override
  public void onRegisterResult(Context context, int errorCode,
                               XGPushRegisterResult message) {
    if (context == null || message == null) {
      return;
    }
    String text = "";
    // On success the device token is read from the result. The logged text is the result object's
    // toString followed by the outcome.
    if (errorCode == XGPushBaseReceiver.SUCCESS) {
      text = message + "注册成功";
      // 在这里拿token
      String token = message.getToken();
    } else {
      text = message + "注册失败，错误码：" + errorCode;
    }
    ToolLog.d(LogTag, text);
  }

  @Override
  public void onTextMessage(Context context, XGPushTextMessage message) {
    // Requires a non-null message, because message.toString() is called before any check.
    String text = "收到消息:" + message.toString();
    //获取自定义key-value
    String customContentString = message.getCustomContent();
    // Missing or empty custom content skips parsing entirely.
    if (customContentString != null && customContentString.length() != 0) {
      try {
        JSONObject obj = new JSONObject(customContentString);
        // isNull is true both when the key is absent and when it holds JSON null, so getString
        // only runs on a present, non-null value.
        if (!obj.isNull("key")) {
          String value = obj.getString("key");
          Log.d(LogTag, "get custom value:" + value);
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    ToolLog.d(LogTag, text);
  }

}
