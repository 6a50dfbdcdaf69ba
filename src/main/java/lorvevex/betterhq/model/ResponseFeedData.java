package lorvevex.betterhq.model;

import java.util.ArrayList;

/**
 * Answer of the feedback list, search and single-post calls: the server time and a list of posts.
 */
public class ResponseFeedData {

    private String time;
    private ArrayList<Feedbacks> feedbacks;

    public String getTime() {
        return time;
    }

    public ArrayList<Feedbacks> getFeedbacks() {
        return feedbacks;
    }

    /**
     * One post. is_created and is_upvote are "true" or "false" for the asking device.
     */
    public static class Feedbacks {

        private String id, title, type, status, text, no_upvote, is_created, is_upvote, comments;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getStatus() {
            return status;
        }

        public String getText() {
            return text;
        }

        public String getNo_upvote() {
            return no_upvote;
        }

        public void setNo_upvote(String no_upvote) {
            this.no_upvote = no_upvote;
        }

        public String getIs_created() {
            return is_created;
        }

        public String getIs_upvote() {
            return is_upvote;
        }

        public void setIs_upvote(String is_upvote) {
            this.is_upvote = is_upvote;
        }

        public String getComments() {
            return comments;
        }
    }
}
