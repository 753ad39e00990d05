package app.com.superwifi;

/**
 * Tutorial page opened from Settings: explains the background prompts settings; Back or Done closes it.
 */
public class BackgroundPromptTutorial extends NotificationTutorial {

	{
		titleId = R.string.tools_background_prompt_tutorial_title;
		textId = R.string.tools_background_prompt_tutorial_text;
	}
}
