/*
 * Its constructor accepts a jq0 value and stores nothing from it.
 */
package unnamed;

public class ResultWrapper {

    public ResultWrapper(jq0 result) {
    }

}
