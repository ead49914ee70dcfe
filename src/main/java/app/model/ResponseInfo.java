/*
 * One choosable option of a profile field, keeping only its id, display value and checked state;
 * fieldOptionId, fieldName and multiOption are ignored.
 */
package app.model;

public class ResponseInfo {
    public int optionId;
    public String value;
    /**
     * checked starts false for every instance.
     */
    public boolean checked = false;

    public ResponseInfo(int optionId, int fieldOptionId, String value, String fieldName, int multiOption) {
        this.optionId = optionId;
        this.value = value;
    }
}
