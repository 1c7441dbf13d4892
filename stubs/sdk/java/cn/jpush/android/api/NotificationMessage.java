// Stand-in for the JPush SDK's NotificationMessage (only the extras).
package cn.jpush.android.api;

public class NotificationMessage {
    public String notificationExtras;
}
