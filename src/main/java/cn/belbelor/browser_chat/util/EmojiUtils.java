/*
 * Maps a web emoji key of the form "emojiN" to an int Unicode code point with one string switch.
 * Keys not listed, including emoji9, emoji23, emoji27 and any other text, keep the initial value.
 * Some keys share a value: emoji0, emoji1 and emoji24 map alike, and emoji33 repeats the initial
 * value.
 */
package cn.belbelor.browser_chat.util;

public class EmojiUtils {

    public static int getEmoji(String webEmoji) {
        // Fallback returned for unmatched keys; it is also the value for emoji33.
        int unicodeJoy = 0x1F602;
        // A switch on a String calls hashCode on it, so a null webEmoji throws
        // NullPointerException.
        switch (webEmoji) {
            case "emoji0":
                unicodeJoy = 0x1F601;
                break;
            case "emoji1":
                unicodeJoy = 0x1F601;
                break;
            case "emoji2":
                unicodeJoy = 0x1F61A;
                break;
            case "emoji3":
                unicodeJoy = 0x1F61D;
                break;
            case "emoji4":
                unicodeJoy = 0x1F60D;
                break;
            case "emoji5":
                unicodeJoy = 0x1F62D;
                break;
            case "emoji6":
                unicodeJoy = 0x1F60A;
                break;
            case "emoji7":
                unicodeJoy = 0x1F629;
                break;
            case "emoji8":
                unicodeJoy = 0x1F60B;
                break;
            case "emoji10":
                unicodeJoy = 0x1F623;
                break;
            case "emoji11":
                unicodeJoy = 0x1F628;
                break;
            case "emoji12":
                unicodeJoy = 0x1F637;
                break;
            case "emoji13":
                unicodeJoy = 0x1F635;
                break;
            case "emoji14":
                unicodeJoy = 0x1F631;
                break;
            case "emoji15":
                unicodeJoy = 0x1F62A;
                break;
            case "emoji16":
                unicodeJoy = 0x1F622;
                break;
            case "emoji17":
                unicodeJoy = 0x1F621;
                break;
            case "emoji18":
                unicodeJoy = 0x1F618;
                break;
            case "emoji19":
                unicodeJoy = 0x1F616;
                break;
            case "emoji20":
                unicodeJoy = 0x1F613;
                break;
            case "emoji21":
                unicodeJoy = 0x1F633;
                break;
            case "emoji22":
                unicodeJoy = 0x1F612;
                break;
            case "emoji24":
                unicodeJoy = 0x1F601;
                break;
            case "emoji25":
                unicodeJoy = 0x1F624;
                break;
            case "emoji26":
                unicodeJoy = 0x1F632;
                break;
            case "emoji28":
                unicodeJoy = 0x1F609;
                break;
            case "emoji29":
                unicodeJoy = 0x1F606;
                break;
            case "emoji30":
                unicodeJoy = 0x1F605;
                break;
            case "emoji31":
                unicodeJoy = 0x1F61C;
                break;
            case "emoji32":
                unicodeJoy = 0x1F60F;
                break;
            case "emoji33":
                unicodeJoy = 0x1F602;
                break;
            case "emoji34":
                unicodeJoy = 0x1F60C;
                break;
            case "emoji35":
                unicodeJoy = 0x1F61E;
                break;
           case "emoji36":
                unicodeJoy = 0x1F64F;
                break;
            case "emoji37":
                unicodeJoy = 0x1F608;
                break;
        }
        // Every value here is above 0xFFFF, so turning it into text needs two chars, e.g. via
        // Character.toChars, not a single char cast.
        return unicodeJoy;
    }

}
