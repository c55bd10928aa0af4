package presenter;

public interface BasePresenter {

    /**
     * Cancels the presenter's requests; its view gets no more answers.
     */
    void destroy();
}
