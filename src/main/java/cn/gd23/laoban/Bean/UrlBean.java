package cn.gd23.laoban.Bean;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * A browser history or favourite entry; time is the visit time in milliseconds, as text.
 */
@Data
@AllArgsConstructor
public class UrlBean implements Serializable {

    private String title;
    private String url;
    private String time;
}
