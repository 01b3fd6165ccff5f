// Stands in for IndexableRecyclerView's me.yokeyword.indexablerv.IndexableEntity: an item indexed by
// the first letter of the pinyin of the text it names.
package me.yokeyword.indexablerv;

public interface IndexableEntity {
    String getFieldIndexBy();

    void setFieldIndexBy(String indexField);

    void setFieldPinyinIndexBy(String pinyin);
}
