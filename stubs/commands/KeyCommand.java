// Small replacement for the Roku ECP client (not served here), written from its callers: the keypress command for one key, sent to a Roku TV's ECP address.
package commands;

public class KeyCommand {
    private final String baseUrl;
    private final String key;

    /** baseUrl is the TV's ECP address (http://<ip>:8060), key an ECP key name such as Up or Lit_a. */
    public KeyCommand(String baseUrl, String key) {
        this.baseUrl = baseUrl;
        this.key = key;
    }

    public String getMethod() {
        return "POST";
    }

    public String getUrl() {
        return baseUrl + "/keypress/" + key;
    }
}
