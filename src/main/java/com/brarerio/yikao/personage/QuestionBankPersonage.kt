/*
 * Declares an empty class with no fields or methods.
 */
package com.brarerio.yikao.personage

class QuestionBankPersonage {

}
