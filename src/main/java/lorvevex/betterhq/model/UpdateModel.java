package lorvevex.betterhq.model;

/**
 * Answer of adding, updating or deleting a feedback post.
 */
public class UpdateModel {

    private String status;

    public String getStatus() {
        return status;
    }
}
