package lorvevex.betterhq.model;

/**
 * Answer of the monthly activity report: "success" once the month is recorded.
 */
public class MAU {

    private String status;

    public String getStatus() {
        return status;
    }
}
