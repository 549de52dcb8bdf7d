/*
 * Holds one immutable line of text. It is Serializable so that it can travel inside RecipeModel
 * through an Intent extra.
 */
package com.brinoto.nonalcoholicdrinkrecipes.Models;

import java.io.Serializable;

public class AddDataModel implements Serializable {

    private final String text;

    public AddDataModel(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
