package lorvevex.betterhq.model;

/**
 * Answer of the app check: "sucess" for a registered app key, "fail" otherwise.
 */
public class AppCheck {

    private String status;

    public String getStatus() {
        return status;
    }
}
