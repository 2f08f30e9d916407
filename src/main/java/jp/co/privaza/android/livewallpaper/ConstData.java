/*
 * Declares an empty class that holds no constants or members.
 */
package jp.co.privaza.android.livewallpaper;

public class ConstData {
}
