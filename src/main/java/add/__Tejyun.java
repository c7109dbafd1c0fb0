/*
 * Declares an empty class with no fields or methods.
 */
package add;

public class __Tejyun {
}
