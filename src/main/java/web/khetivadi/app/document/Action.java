/*
 * Action string constants for picking a single item or several items.
 */
package web.khetivadi.app.document;

public class Action {
    public static final String KHETIVADI_ACTION_PICK = "khetivadi.ACTION_PICK";
    public static final String KHETIVADI_ACTION_MULTIPLE_PICK = "khetivadi.ACTION_MULTIPLE_PICK";
}
