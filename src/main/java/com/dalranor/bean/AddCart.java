package com.dalranor.bean;

/** The answer of Product/AddCart. */
public class AddCart {
}
