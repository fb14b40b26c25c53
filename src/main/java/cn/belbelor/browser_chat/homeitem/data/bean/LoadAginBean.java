/*
 * Declares an empty class with no fields or methods.
 */
package cn.belbelor.browser_chat.homeitem.data.bean;

public class LoadAginBean {
}
