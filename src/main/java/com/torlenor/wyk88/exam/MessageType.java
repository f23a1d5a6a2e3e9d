/*
 * Integer message codes plus two strings, MESSAGE_ACTION and MESSAGE_TYPE_KEY. The codes are all
 * distinct, so a receiver can tell any two apart. UPDATE_FRAMENT_XIAO is the code that
 * BaseSubjectChildView.setOK broadcasts through ObServerManager after a sub-question is answered.
 */
package com.torlenor.wyk88.exam;

public class MessageType 
{
    public static final int USER_LOGIN_OVER = 0xDE;

        public final static int UPDATE_USER_PHONE = 0x22C;



    public final static  int APP_UPDATE = 0x6f;

    public static final int NETWORK_TYPE = 0x3E9;
    public static final int VIEW_PURSER_FRAGMENT = 0x14d;
    public static final int UPDATE_FRAMENT = 0x1bc;
    public static final int UPDATE_FRAMENT_XIAO = 0x2CB4;
    public static final int UPDATE_FINISH = 0x22b;
    public static final int UPDATE_CHECK = 0x29a;
    public static final int UPDATE_CHILD = 0x3e7;
    public static final int UPDATE_ADDTASK = 0x309;
    public static final int _CHECK = 0x378;

    public static final int UPDATE_DATA = 0x400;
    public static final int UPDATE_SEND_SUBJECT = 0x3e8;
    public static final int UPDATE_DOWN = 0x457;
    public static final int DOWNLOAD = 0x458;
    public static final int DOWNLOAD_NEW = 0x459;
    public static final int CHECK_QUESTION = 0x45a;


    public static final String MESSAGE_ACTION = "messageType_msg";
    public static final String MESSAGE_TYPE_KEY = "messageTypeKey";


}
