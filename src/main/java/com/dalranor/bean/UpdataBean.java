package com.dalranor.bean;

/** The answer of Service/VersionManager: whether a newer version exists and where to get it. */
public class UpdataBean {
    /**
     * Null when the answer has no list.
     */
    private ListBean list;

    public ListBean getList() {
        return list;
    }

    public static class ListBean {
        /**
         * True when a newer version exists; UpdateDetail and DownloadUrl are read only then.
         */
        private boolean flag;
        private String UpdateDetail;
        private String DownloadUrl;

        public boolean isFlag() {
            return flag;
        }

        public String getUpdateDetail() {
            return UpdateDetail;
        }

        public String getDownloadUrl() {
            return DownloadUrl;
        }
    }
}
