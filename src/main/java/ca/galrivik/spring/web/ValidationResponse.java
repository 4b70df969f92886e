package ca.galrivik.spring.web;

import java.util.ArrayList;
import java.util.List;

/** The outcome of a form validation, written as JSON: a status and the resolved error messages. */
public class ValidationResponse {

    public static final ValidationResponse SUCCESS = new ValidationResponse("SUCCESS");

    private String status;
    private final List<String> errorMessageList = new ArrayList<>();

    public ValidationResponse() {
    }

    private ValidationResponse(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<String> getErrorMessageList() {
        return errorMessageList;
    }
}
