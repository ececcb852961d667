/*
 * Shows a fixed-height, non-scrolling list of titled toggles, some of which reveal a text input
 * when switched on. The composable keeps its own copy of the caller's items. Every toggle or
 * keystroke builds a new list with only the touched item replaced, stores it locally and passes it
 * to onSwitchesChanged. Numeric inputs are checked against a per-item maximum, and a validation
 * message is attached to the item's description, which drives both the border colour and a caption
 * above the input.
 */
package app.switches

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.components.AppTextField
import com.calvinor.android.R
import designsystem.AppTheme

/**
 * Items are matched by their key for the lazy list, but edits are applied by position. The index
 * each callback captures must still point at the same item in switchItemList when the callback
 * fires.
 */
@Composable
fun SwitchList(
    modifier: Modifier = Modifier,
    pollSwitchItems: List<RenderingType>,
    onSwitchesChanged: (List<RenderingType>) -> Unit,
    spacing: Dp = AppTheme.dimens.sectionSpacing,
    contentPadding: PaddingValues = PaddingValues(horizontal = 16.dp, vertical = 16.dp),

    ) {
    // Keying remember on pollSwitchItems resets local edits whenever the caller passes a list that
    // is not equal to the previous one. If the caller feeds back the list it received from
    // onSwitchesChanged, the state is rebuilt from identical content.
    var switchItemList by remember(pollSwitchItems) {
        mutableStateOf(
            pollSwitchItems
        )
    }
    // The count comes from the input list, which always has the same size as switchItemList
    // because edits only replace elements.
    val switchItemCount = pollSwitchItems.size.toFloat()
    // The per-item budget is the expanded row height (twice spacing) plus the 8 dp gap between
    // rows. For example, spacing 16 dp gives 40 dp per item, so three items cap the list at 120
    // dp.
    val itemHeight = 2 * spacing.value + 8
    LazyColumn(
        // The height is capped at the room every item needs, so the list itself does not scroll.
        modifier = modifier
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .fillMaxWidth()
            .heightIn(
                max = (switchItemCount * itemHeight).dp
            ),
        state = rememberLazyListState(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        userScrollEnabled = false
    ) {
        // A row grows to twice spacing only when it has a text input and is switched on.
        // animateContentSize animates that change. The border uses the primary colour when a
        // validation message is present; otherwise it blends into the surface.
        itemsIndexed(
            switchItemList,
            key = { _, switchItem ->
                switchItem.key
            }) { index, item ->
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .animateContentSize()
                    .height(
                        if (item.switchItemText != null && item.isChecked) spacing * 2 else spacing
                    )
                    .border(
                        width = 1.dp,
                        color = if (item.description == null) AppTheme.colors.surface else AppTheme.colors.primary,
                        shape = AppTheme.shapes.medium
                    )
                    .clip(AppTheme.shapes.medium)
                    .background(AppTheme.colors.surface)
            ) {
                // Resolving start and end against the layout direction mirrors the padding in
                // right-to-left layouts. Only the horizontal part of contentPadding is applied
                // here.
                val layoutDirection = LocalLayoutDirection.current
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.Center)
                        .padding(
                            start = contentPadding.calculateStartPadding(layoutDirection),
                            end = contentPadding.calculateEndPadding(layoutDirection)
                        )
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // weight(1f) lets the title take all remaining width, which pushes the
                        // Switch to the row's end.
                        Text(
                            text = item.title,
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1f),
                            color = AppTheme.colors.onSurface,
                            fontSize = 16.sp
                        )
                        // Toggling copies the list and replaces only this item's isChecked,
                        // keeping its text and description. Local state is updated before the
                        // caller is notified, so the row redraws even if the caller ignores the
                        // callback.
                        Switch(
                            checked = item.isChecked,
                            onCheckedChange = { checked ->
                                val updatedItems = switchItemList.toMutableList()
                                updatedItems[index] = item.copy(isChecked = checked)
                                switchItemList = updatedItems
                                onSwitchesChanged(updatedItems)
                            },
                            thumbContent = {
                                Box(
                                    modifier = Modifier
                                        .size(24.dp)
                                        .clip(CircleShape)
                                        .background(
                                            if (item.isChecked) Color.White else AppTheme.colors.secondary
                                        )
                                )
                            },
                            colors = SwitchDefaults.colors().copy(
                                checkedTrackColor = AppTheme.colors.accent,
                                checkedBorderColor = AppTheme.colors.accent,
                                uncheckedTrackColor = AppTheme.colors.divider,
                                uncheckedBorderColor = AppTheme.colors.divider
                            )
                        )
                    }
                    // The input appears only when the item has switchItemText and is currently
                    // checked. Unchecking hides it but keeps its value in the item.
                    val textField = item.switchItemText
                    if (textField != null) {
                        // The context is read during composition because the string lookup happens
                        // later, inside the non-composable onValueChange lambda.
                        val context = LocalContext.current
                        if (item.isChecked) {
                            // The stored value is displayed through toString(), so whatever type
                            // it holds is shown as text.
                            AppTextField(
                                value = textField.value.toString(),
                                onValueChange = { newValue ->
                                    val updatedItems = switchItemList.toMutableList()
                                    if (textField.keyboardType != KeyboardType.Number &&
                                        textField.keyboardType != KeyboardType.Decimal
                                    ) {
                                        // For non-numeric keyboards, any text is accepted and a
                                        // previous validation message is cleared.
                                        updatedItems[index] = item.copy(
                                            switchItemText = textField.copy(value = newValue),
                                            description = null
                                        )
                                    } else {
                                        // Numeric input is checked against the field's maximum; a blank entry counts as 0.
                                        val enteredValue = newValue.toDoubleOrNull() ?: 0.0
                                        // A missing maximum becomes 0, so any positive number is
                                        // then flagged. maxValue must print as a whole number for
                                        // toInt() to succeed. Example: with maximum 100, entering
                                        // "150" gives 150.0 > 100 and is flagged, while "abc" or
                                        // an empty entry parses as 0.0 and passes.
                                        val maxValue = textField.maxValue?.toString()?.toInt() ?: 0
                                        if (enteredValue > maxValue) {
                                            // The over-limit text is still stored, so the user
                                            // sees what they typed alongside the message instead
                                            // of having the entry rejected.
                                            val updatedText = textField.copy(value = newValue)
                                            // The maximum is passed as the format argument of the
                                            // string resource.
                                            val message = context.getString(R.string.value_exceeds_maximum, maxValue)
                                            updatedItems[index] = item.copy(
                                                switchItemText = updatedText,
                                                description = ValidationMessage(message)
                                            )
                                        } else {
                                            // A value within range clears any earlier message,
                                            // which also returns the border to the surface colour.
                                            updatedItems[index] = item.copy(
                                                switchItemText = textField.copy(value = newValue),
                                                description = null
                                            )
                                        }
                                    }
                                    switchItemList = updatedItems
                                    onSwitchesChanged(updatedItems)
                                },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .weight(1f),
                                shape = RoundedCornerShape(0.dp),
                                contentPadding = PaddingValues(vertical = 4.dp),
                                keyboardOptions = KeyboardOptions(keyboardType = textField.keyboardType),
                                decorationBox = { innerTextField ->
                                    val description = item.description
                                    if (description == null) {
                                        // With no message, the bare input field is drawn.
                                        innerTextField()
                                    } else if (!item.title.isBlank()) {
                                        // The message is drawn as a small primary-coloured caption
                                        // above the field, but only for items whose title is not
                                        // blank.
                                        Column {
                                            Text(
                                                text = description.text,
                                                modifier = Modifier
                                                    .fillMaxWidth()
                                                    .padding(bottom = 4.dp),
                                                color = AppTheme.colors.primary,
                                                fontSize = 12.sp
                                            )
                                            innerTextField()
                                        }
                                    } else {
                                        // For a blank title the message is not shown, although the
                                        // border still turns primary because description is set.
                                        innerTextField()
                                    }
                                }
                            )
                        }
                    }
                }
            }
        }
    }
}
