package com.dalranor.utils;

/** An e-mail address check; DecorateFragment keeps one for its form. */
public class EmailValidatorUtil {
}
