package lorvevex.betterhq.model;

/**
 * Answer of an upvote: its status and the post's new vote count.
 */
public class UpVotedModel {

    private String status;
    private String no_upvote;

    public String getStatus() {
        return status;
    }

    public String getNo_upvote() {
        return no_upvote;
    }
}
