/*
 * The message of an error answer, read as getResult().getError().
 */
package com.dalranor.bean;

/** An error answer: {"result":{"Error":"…"}}. */
public class ErrorBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String Error;

        public String getError() {
            return Error;
        }
    }
}
