/*
 * Groups words under a shared stem: frequency counts every add, duplicates included, while terms
 * keeps each distinct word once, so adding run twice gives frequency 2 and one term. Equality and
 * hashing use only the stem, and compareTo sorts higher frequencies first.
 */
package proto.inventa.cct.com.inventalibrary.utils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class Keyword implements Comparable<Keyword> {

    private final String stem;

    private final Set<String> terms = new HashSet<>();

    private int frequency = 0;

    public Keyword(String stem) {
        this.stem = stem;
    }

    public void add(String keyword) {
        terms.add(keyword);
        frequency++;
    }

    @Override
    public int compareTo(Keyword other) {
        // The arguments are reversed to get descending order; equal frequencies compare as 0
        // whatever the stems.
        return Integer.valueOf(other.frequency).compareTo(this.frequency);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Keyword)) {
            return false;
        }
        Keyword task = (Keyword) o;
        return this.stem.equals(task.stem);
    }

    public int getFrequency() {
        return this.frequency;
    }

    public String getStem() {
        return stem;
    }

    public Set<String> getTerms() {
        return terms;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{this.stem});
    }
}
