/*
 * Gson fills these classes by field name from the FAQ JSON. The field names, including responeses,
 * must therefore match the JSON keys exactly. The classes have no setters, and the nested classes
 * are static, so Gson can create them without an outer instance.
 */
package lorvevex.betterhq.model;

import java.util.ArrayList;

/**
 * Answer of the FAQ call: the categories, each with its questions and HTML answers.
 */
public class FAQResponse {

    private ArrayList<Faq> faq;

    public ArrayList<Faq> getFaq() {
        return faq;
    }

    public static class Faq {

        private String category;
        private ArrayList<QuestionAndAnswer> questionAndAnswer;

        public String getCategory() {
            return category;
        }

        public ArrayList<QuestionAndAnswer> getQuestionAndAnswer() {
            return questionAndAnswer;
        }
    }

    public static class QuestionAndAnswer {

        /**
         * SearchResponse.Faq extends this class and inherits both of these fields.
         */
        private String question, responeses;

        public String getQuestion() {
            return question;
        }

        public String getResponeses() {
            return responeses;
        }
    }
}
