package lorvevex.betterhq.model;

import java.util.ArrayList;

/**
 * Answer of the FAQ search: the matching questions from all categories.
 */
public class SearchResponse {

    private ArrayList<Faq> faqresponse;

    public ArrayList<Faq> getFaqresponse() {
        return faqresponse;
    }

    /**
     * A matching question with its HTML answer and the category it belongs to.
     */
    public static class Faq extends FAQResponse.QuestionAndAnswer {

        private String category;

        public String getCategory() {
            return category;
        }
    }
}
