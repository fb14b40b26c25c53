/*
 * Declares TipDataModel, an empty class with no fields or methods.
 */
package cn.belbelor.browser_chat.home;

public class TipDataModel {
}
