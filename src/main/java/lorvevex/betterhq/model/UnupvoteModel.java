package lorvevex.betterhq.model;

/**
 * Answer of a withdrawn upvote: the same fields as an upvote's answer.
 */
public class UnupvoteModel extends UpVotedModel {
}
