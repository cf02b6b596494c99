/* Stand-in for kotlinx.coroutines' SelectImplementation.ClauseData under its shrunk name: the state of a select whose clause is already chosen. */
package p6;

public final class a_2 {
}
