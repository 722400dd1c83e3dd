/*
 * Unchecked exception that carries an optional message text for its thrower.
 */
package henrik.jsp;

class ParseFel extends RuntimeException {
    public ParseFel() {super();}
    public ParseFel(String s) {super(s);}
}
