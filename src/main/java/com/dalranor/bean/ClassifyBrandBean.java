/*
 * Data model for a category screen: a result string plus two lists, one of product classes and one
 * of brands, whose entries share the fields ID, parent ID, type name and image. Unlike the other
 * beans, both entry classes are inner rather than static, so each entry can only be created
 * through an existing ClassifyBrandBean, as in outer.new ClassBarand(...).
 */
package com.dalranor.bean;

import java.util.List;

public class ClassifyBrandBean{
    public String result;
    /**
     * Fully qualified names here refer to the inner classes below; these fields are public, so
     * they can also be read without the getters.
     */
    public List<com.dalranor.bean.ClassifyBrandBean.listProduClass> listProduClasses;
    public List<com.dalranor.bean.ClassifyBrandBean.ClassBarand> classBarands;
    /**
     * An inner class: every instance keeps a reference to its enclosing ClassifyBrandBean.
     */
    public class listProduClass{
        public int ID;
        public int ParentID;
        public String TypeName;
        public String Img;

        /**
         * this.ID is needed because the parameter has the same name; the other parameters differ
         * from their fields by case.
         */
        public listProduClass(int ID, int parentID, String typeName, String img) {
            this.ID = ID;
            ParentID = parentID;
            TypeName = typeName;
            Img = img;

        }

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public int getParentID() {
            return ParentID;
        }

        public void setParentID(int parentID) {
            ParentID = parentID;
        }

        public String getTypeName() {
            return TypeName;
        }

        public void setTypeName(String typeName) {
            TypeName = typeName;
        }

        public String getImg() {
            return Img;
        }

        public void setImg(String img) {
            Img = img;
        }
    }

    /**
     * Same fields as listProduClass but a distinct type, so a list of one cannot hold the other.
     */
    public class ClassBarand{
        public int ID;
        public int ParentID;
        public String TypeName;
        public String Img;

        public ClassBarand(int ID, int parentID, String typeName, String img) {
            this.ID = ID;
            ParentID = parentID;
            TypeName = typeName;
            Img = img;
        }

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public int getParentID() {
            return ParentID;
        }

        public void setParentID(int parentID) {
            ParentID = parentID;
        }

        public String getTypeName() {
            return TypeName;
        }

        public void setTypeName(String typeName) {
            TypeName = typeName;
        }

        public String getImg() {
            return Img;
        }

        public void setImg(String img) {
            Img = img;
        }
    }

    /**
     * Stores both lists as given, not copies; result comes last in the parameters although it is
     * declared first.
     */
    public ClassifyBrandBean(List<listProduClass> listProduClasses, List<ClassBarand> classBarands, String result) {
        this.listProduClasses = listProduClasses;
        this.classBarands = classBarands;
        this.result = result;
    }

    /**
     * Leaves result and both lists null.
     */
    public ClassifyBrandBean() {

    }
}
