/*
 * Shows messages through one reused, centred Toast per helper instance. Repeated calls change the
 * text and show it again instead of stacking new toasts.
 */
package cn.xiaoneng.chatui;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastHelper {  
      protected Toast  toast = null;  
      private long lastShowTime = 0;  
      private long nowTime = 0;  
      private String lastMessage;  
     /** 
     * show a toast click more time but only one message 
     */  
     public void show(Context context,String message){  
         // The first call creates the toast but does not record lastMessage. A second call with
         // the same text therefore goes through the text-changing branch.
         if(toast == null){  //first show  
             toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);  
             toast.setGravity(Gravity.CENTER, 0, 40);
             toast.show();  
             lastShowTime = System.currentTimeMillis();  
         }else{  
             nowTime = System.currentTimeMillis();  
             if(message.equals(lastMessage)){  //如果两次消息内容相同  
                 // A repeat of the same message is shown again once the clock has moved at least 1
                 // ms past lastShowTime.
                 if(nowTime - lastShowTime > 0){   
                     toast.setGravity(Gravity.CENTER, 0, 40);
                     toast.show();  
                 }
             }else{  
                 lastMessage = message;  
                 toast.setText(message);  
                 toast.setGravity(Gravity.CENTER, 0, 40);
                 toast.show();  
             }  
         }  
         lastShowTime = nowTime;  
     }  
          
     /**
      * Looks up the string resource, then applies the same de-duplication as the text overload.
      */
     public void show(Context context,int messageId){  
         String text = context.getString(messageId);  
         show(context,text);  
     }  
}
