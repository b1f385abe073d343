/*
 * Empty model class; it declares no fields, constructors or methods.
 */
package com.zalrenix.app.model;

public class MainCategoriesModals {
}
