/*
 * Stand-in for the Bmob cloud store (cn.bmob.v3), which no registry reached here serves: an error
 * of the store.
 */
package cn.bmob.v3.exception;

public class BmobException extends Exception {
    /**
     * Holds a message only; Bmob's exception also carries an error code.
     */
    public BmobException(String message) {
        super(message);
    }
}
