// Part of the local stand-in server (LocalServer): checks that a text is one JSON object.
package stubs.server;

/** A recursive-descent reader that only accepts or refuses; nothing is built. */
final class Json {
    private final String text;
    private int at;

    private Json(String text) {
        this.text = text;
    }

    static boolean isObject(String text) {
        Json json = new Json(text);
        try {
            json.space();
            if (json.peek() != '{') {
                return false;
            }
            json.value();
            json.space();
            return json.at == text.length();
        } catch (RuntimeException e) {
            return false;
        }
    }

    private char peek() {
        return text.charAt(at);
    }

    private void space() {
        while (at < text.length() && Character.isWhitespace(text.charAt(at))) {
            at++;
        }
    }

    private void expect(char c) {
        space();
        if (text.charAt(at++) != c) {
            throw new IllegalArgumentException("expected " + c + " at " + at);
        }
    }

    private void value() {
        space();
        char c = peek();
        if (c == '{') {
            members('}', true);
        } else if (c == '[') {
            members(']', false);
        } else if (c == '"') {
            string();
        } else if (text.startsWith("true", at) || text.startsWith("null", at)) {
            at += 4;
        } else if (text.startsWith("false", at)) {
            at += 5;
        } else {
            int start = at;
            while (at < text.length() && "+-0123456789.eE".indexOf(text.charAt(at)) >= 0) {
                at++;
            }
            Double.parseDouble(text.substring(start, at));
        }
    }

    private void members(char close, boolean named) {
        at++;
        space();
        if (peek() == close) {
            at++;
            return;
        }
        while (true) {
            if (named) {
                space();
                string();
                expect(':');
            }
            value();
            space();
            char c = text.charAt(at++);
            if (c == close) {
                return;
            }
            if (c != ',') {
                throw new IllegalArgumentException("expected , at " + at);
            }
        }
    }

    private void string() {
        if (text.charAt(at++) != '"') {
            throw new IllegalArgumentException("expected a string at " + at);
        }
        while (text.charAt(at) != '"') {
            at += text.charAt(at) == '\\' ? 2 : 1;
        }
        at++;
    }
}
